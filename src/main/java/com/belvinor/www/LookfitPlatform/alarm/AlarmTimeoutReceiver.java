/*
 * Forwards each broadcast it receives to a TimeoutAlarmCallback and ignores the intent; with a
 * null callback it does nothing. It has no no-argument constructor, so it is created and
 * registered from code.
 */
package com.belvinor.www.LookfitPlatform.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmTimeoutReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmTimeoutReceiver.class.getSimpleName();
    private TimeoutAlarmCallback listener;

    public AlarmTimeoutReceiver(TimeoutAlarmCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onTimeout();
        }
    }

    public interface TimeoutAlarmCallback {
        void onTimeout();
    }
}
