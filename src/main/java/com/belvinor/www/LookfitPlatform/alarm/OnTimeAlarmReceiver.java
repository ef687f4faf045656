/*
 * Turns a one-shot alarm into a repeating one. When the intent carries a non-zero intervalMillis
 * extra, it reschedules the same intent through AlarmScheduler.setExactAlarm, then notifies the
 * callback if one is set.
 */
package com.belvinor.www.LookfitPlatform.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnTimeAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = OnTimeAlarmReceiver.class.getSimpleName();
    private OnTimeAlarmCallback listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        long interval = intent.getLongExtra("intervalMillis", 0);
        if (interval != 0) {
            // With intervalMillis at 60000, the next alarm is due one minute after this broadcast
            // is handled.
            long triggerAtMillis = System.currentTimeMillis() + interval;
            AlarmScheduler.setExactAlarm(context, triggerAtMillis, intent);
        }
        if (listener != null) {
            listener.onTimeAlarm();
        }
    }

    public interface OnTimeAlarmCallback {
        void onTimeAlarm();
    }
}
