/*
 * Drives reminder settings and the watch's find-phone search end to end on top of BoundWatchTest's
 * bound watch. The settings cases turn wheels on ReminderSettingActivity, save with the toolbar
 * button and call run(1). They then check both the setting bytes the watch holds and the values
 * stored through SharedPrefsHelper. The find-phone cases inject the watch's packet with fromWatch
 * and check the path the app takes: an overlay dialog when overlays are allowed, FindPhoneActivity
 * when they are not, and a full-screen notification when every screen is paused and stopped. They
 * also check vibration, the wake lock and the lock screen.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.NumberPicker;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndFindPhoneTest extends BoundWatchTest {

    /** turns a wheel to index as a user's scroll does (the listener hears it) */
    private static void turn(Activity screen, int wheelId, int index) {
        // NumberPicker.setValue does not notify the value-change listener, so the private
        // setValueInternal(int, boolean) is called with notify set to true. The int is the
        // picker's value, which each wheel maps to a time or amount, e.g. 45 on a half-hour wheel
        // for 22:30.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, screen.findViewById(wheelId), "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void sedentaryReminderReachesTheWatchAndIsStored() throws InterruptedException {
        MainActivity main = bind();
        // The same activity class serves the sedentary, quiet hours and heart detection settings,
        // each opened from its own row.
        ReminderSettingActivity sit = openFromMore(main, R.id.more_sedentary_layout, ReminderSettingActivity.class);
        // 08:00 to 20:00, sitting 60 min, 300 steps, on
        turn(sit, R.id.start_wheelView, 8);
        turn(sit, R.id.end_wheelView, 20);
        // Value 1 on this wheel is 60 minutes and value 2 on the interval wheel is 300 steps,
        // matching the stored SIT_TIME and SIT_STEP.
        turn(sit, R.id.time_wheelView, 1);
        turn(sit, R.id.interval_wheelView, 2);
        // Clicked once to turn the reminder on; the save stores SIT_SWITCH as true.
        sit.findViewById(R.id.open_switch).performClick();
        // The toolbar button saves the settings and finishes the screen.
        sit.findViewById(R.id.toolbar_right).performClick();
        // run(1) comes between the save and every check of what the watch holds.
        run(1);
        assertTrue(sit.isFinishing());
        assertArrayEquals(new byte[]{1, 8, 20, 0, 60, 0, 0x2C, 0x01}, watch.watch.setting(2, 0x25));
        assertEquals(true, SharedPrefsHelper.get(app, "SIT_SWITCH", false));
        assertEquals(8, (int) SharedPrefsHelper.get(app, "SIT_START_TIME", 0));
        assertEquals(20, (int) SharedPrefsHelper.get(app, "SIT_STOP_TIME", 0));
        assertEquals(60, (int) SharedPrefsHelper.get(app, "SIT_TIME", 0));
        assertEquals(300, (int) SharedPrefsHelper.get(app, "SIT_STEP", 0));
    }

    @Test
    public void quietHoursAndHeartDetectionReachTheWatch() throws InterruptedException {
        MainActivity main = bind();
        ReminderSettingActivity quiet = openFromMore(main, R.id.more_disturb_layout, ReminderSettingActivity.class);
        // half-hour wheels: 22:30 to 07:00, on
        turn(quiet, R.id.start_wheelView, 45);
        turn(quiet, R.id.end_wheelView, 14);
        quiet.findViewById(R.id.open_switch).performClick();
        quiet.findViewById(R.id.toolbar_right).performClick();
        run(1);
        assertArrayEquals(new byte[]{1, 22, 30, 7, 0}, watch.watch.setting(2, 0x2A));
        // The start's minutes are stored apart from its hour.
        assertEquals(30, (int) SharedPrefsHelper.get(app, "NO_START_TIME_MIN", 0));
        // heart detection from the Device tab row: every 30 minutes
        main.findViewById(R.id.device_heart_detection_layout).performClick();
        ReminderSettingActivity heart = openNext(main, ReminderSettingActivity.class);
        // Value 2 on this interval wheel is 30 minutes, which shows up in the sixth byte of the
        // watch's setting.
        turn(heart, R.id.interval_wheelView, 2);
        heart.findViewById(R.id.toolbar_right).performClick();
        run(1);
        assertEquals(30, watch.watch.setting(2, 0x2C)[5]);
        assertEquals(30, (int) SharedPrefsHelper.get(app, "HEART_FREQUENCY", 0));
    }

    @Test
    public void findPhoneShowsTheDialogAndRings() throws InterruptedException {
        // Set before bind so the find dialog may be drawn as an overlay; the next case leaves it
        // unset.
        ShadowSettings.setCanDrawOverlays(true);
        bind();
        // the watch's find-phone packet: command 5, key 'Q', state 1 starts the search, 0 stops it
        fromWatch(5, 'Q', new byte[]{1});
        // The latest dialog Robolectric recorded is the find dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.cancel_the_bell_ring), shadowOf(dialog).getMessage().toString());
        // Vibration is read from Robolectric's shadow of the system vibrator.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // the watch stops the search: the dialog goes
        fromWatch(5, 'Q', new byte[]{0});
        // The same dialog object is dismissed, not replaced.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void findPhoneWithoutTheOverlayPermissionOpensTheFindScreen() throws InterruptedException {
        MainActivity main = bind();
        // Without overlay permission the packet opens FindPhoneActivity, which shows the dialog
        // itself and still vibrates.
        fromWatch(5, 'Q', new byte[]{1});
        openNext(main, FindPhoneActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void findPhoneWithTheAppHiddenPostsTheFullScreenNotification() throws InterruptedException {
        Intent opens = findWithTheAppHidden();
        // The full-screen intent targets MainActivity, not FindPhoneActivity.
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // the notification opens MainActivity, which shows the find dialog and rings
        open(Robolectric.buildActivity(MainActivity.class, opens));
        // Advances the main looper by one second so that delayed steps before the dialog run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cancel_the_bell_ring), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void findPhoneNotificationReachingTheHiddenMainScreenShowsTheDialog() throws InterruptedException {
        Intent opens = findWithTheAppHidden();
        // the main screen still runs, so the notification's intent comes to it as a new intent
        screens.get(0).newIntent(opens).restart().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.cancel_the_bell_ring), shadowOf((AlertDialog) dialog).getMessage().toString());
    }

    @Test
    public void findPhoneWithTheAppHiddenLetsTheScreenSleepAndLockOnceTheWatchStops() throws InterruptedException {
        findWithTheAppHidden();
        // the search wakes the screen and lifts the lock screen
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // A disabled keyguard lock means the lock screen has been lifted.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        // the watch stops the search: the screen may sleep and the lock screen is back
        fromWatch(5, 'Q', new byte[]{0});
        // The stop packet releases the wake lock and enables the keyguard lock again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    /** the bound watch searches for the phone while no screen is in front: the intent of the full-screen notification posted */
    private Intent findWithTheAppHidden() throws InterruptedException {
        bind();
        // Pausing and stopping every screen leaves none in front, which leads to the notification
        // path.
        for (ActivityController<?> screen : screens) screen.pause().stop();
        fromWatch(5, 'Q', new byte[]{1});
        // The notification is looked up by id 9527, and Robolectric's PendingIntent shadow gives
        // back the intent it wraps.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9527);
        return shadowOf(notification.fullScreenIntent).getSavedIntent();
    }
}
