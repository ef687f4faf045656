// Stand-in for Mob SMSSDK's EventHandler: receives the SDK's events.
package sms.sdk;

public class SmsEventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
