/*
 * Forwards every broadcast it receives to a ScanAlarmCallback and ignores the intent's contents.
 * It has only a callback constructor, so it has to be created and registered from code.
 */
package com.belvinor.www.LookfitPlatform.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmScanReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmScanReceiver.class.getSimpleName();
    private ScanAlarmCallback listener;

    public AlarmScanReceiver(ScanAlarmCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback the broadcast is a no-op.
        if (listener != null) {
            listener.onAlarm();
        }
    }

    public interface ScanAlarmCallback {
        void onAlarm();
    }
}
