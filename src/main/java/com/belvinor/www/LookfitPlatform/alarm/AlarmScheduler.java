/*
 * Static helpers that set one-shot RTC_WAKEUP alarms which deliver broadcasts. Scan alarms and
 * timeout alarms each have a fixed action string and request code, 10002 and 10003. Their cancel
 * methods rebuild an identical PendingIntent, so AlarmManager can match the pending alarm and drop
 * it. Each schedule method cancels first, which keeps at most one alarm of its kind, and fires at
 * the current wall-clock time plus the given interval. setExactAlarm instead uses request code
 * 10001 with a caller-supplied intent and an absolute time.
 */
package com.belvinor.www.LookfitPlatform.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmScheduler {

    public static void setExactAlarm(Context context, long triggerAtMillis, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation =
                PendingIntent.getBroadcast(context, 10001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long interval = intent.getLongExtra("intervalMillis", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    public static void scheduleScanAlarm(Context context, long interval) {
        cancelScanAlarm(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.belvinor.lookfit.scan.ACTION");
        intent.putExtra("id", 10002);
        // Matching depends on the action and the request code. The id extra takes no part in
        // intent equality, so changing it alone would not separate two alarms.
        PendingIntent operation = PendingIntent.getBroadcast(context, 10002, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // An interval of 30000 sets the alarm 30 seconds after this call, and RTC_WAKEUP wakes
            // the device if it is asleep.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, operation);
        }
    }

    public static void scheduleTimeoutAlarm(Context context, long interval) {
        cancelTimeoutAlarm(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.belvinor.lookfit.timeout.ACTION");
        intent.putExtra("id", 10003);
        PendingIntent operation = PendingIntent.getBroadcast(context, 10003, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, operation);
        }
    }

    public static void cancelScanAlarm(Context context) {
        Intent intent = new Intent("com.belvinor.lookfit.scan.ACTION");
        intent.putExtra("id", 10002);
        PendingIntent operation = PendingIntent.getBroadcast(context, 10002, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation);
    }

    public static void cancelTimeoutAlarm(Context context) {
        Intent intent = new Intent("com.belvinor.lookfit.timeout.ACTION");
        intent.putExtra("id", 10003);
        PendingIntent operation = PendingIntent.getBroadcast(context, 10003, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation);
    }
}
