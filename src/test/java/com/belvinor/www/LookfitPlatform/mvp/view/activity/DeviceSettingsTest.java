/*
 * Drives the watch settings screens from a main screen bound to a watch. Each test checks that
 * every change reaches the watch's stored settings, the phone's preferences and the alarm
 * database. Settings are read back from the watch as byte arrays by command and key through
 * watch.watch.setting, events from the watch are injected with fromWatch, and run(n) follows each
 * step that talks to the watch. Screens opened for a result are wired by hand: the caller's intent
 * is peeked so it stays queued, the child screen is built from it, and passResult later takes it
 * and delivers the child's result. pick and spin act for dialog pickers and wheel swipes.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.repository.AlarmClockLocalSource;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;
import com.belvinor.www.LookfitPlatform.widgets.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends BoundWatchTest {

    /** the picker dialog: move its wheel to index, OK */
    private static void pick(int index) {
        // The latest dialog is the picker the last tap opened, and its custom view is the
        // NumberPicker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(index);
        // OK applies the wheel's value; idling then runs the work it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** the wheel turned to index, as the user's swipe turns it */
    private static void spin(Activity screen, int wheel, int index) {
        NumberPicker picker = screen.findViewById(wheel);
        int old = picker.getValue();
        picker.setValue(index);
        // NumberPicker.setValue does not notify its listener, so the test calls the listener
        // itself with the old and new index, as a swipe would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    private static void passResult(Activity from, Activity to, int requestCode) {
        // Takes the intent `to` started for a result off the queue and hands it back with the
        // result code and data that `from` set.
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void alarmAddedFromTheMoreScreenReachesTheWatchAndTheDatabase() throws InterruptedException {
        MainActivity main = bind();
        AlarmClockReminderActivity alarms = openFromMore(main, R.id.more_alarm_clock_layout, AlarmClockReminderActivity.class);
        // The toolbar's share button opens the add screen; its intent is peeked rather than taken
        // so passResult can take it later.
        alarms.findViewById(R.id.toolbar_share).performClick();
        Intent addIntent = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        AddAlarmClockActivity add = open(Robolectric.buildActivity(AddAlarmClockActivity.class, addIntent));
        // repeat on Monday (row 1)
        add.findViewById(R.id.repeat_setting_layout).performClick();
        Intent repeatIntent = shadowOf(add).peekNextStartedActivityForResult().intent;
        RepeatActivity repeat = open(Robolectric.buildActivity(RepeatActivity.class, repeatIntent));
        RecyclerView days = repeat.findViewById(R.id.recyclerView);
        // Row 1 of the weekday list is Monday.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        repeat.findViewById(R.id.toolbar_right).performClick();
        passResult(repeat, add, 1001);
        add.findViewById(R.id.toolbar_right).performClick();
        run(1);
        assertTrue(add.isFinishing());
        passResult(add, alarms, 102);
        run(1);

        // The alarm setting is 25 bytes, read as five slots of 5 bytes.
        byte[] kept = watch.watch.setting(2, 0x21);
        assertNotNull(kept);
        assertEquals(25, kept.length);
        // 00:00, Monday, fixed 1, on; the other four slots empty
        assertArrayEquals(new byte[]{0, 0, 2, 1, 1}, java.util.Arrays.copyOf(kept, 5));
        // kept[9] is the fifth byte of slot 1, its on/off byte, which is 0 for an unused slot.
        assertEquals(0, kept[5 + 4]);
        List<AlarmClockData> stored = new AlarmClockLocalSource(app).getDatabase().getAlarmClockDataDao().loadAll();
        assertEquals(1, stored.size());
        // The cycle string has one character per weekday, and the '1' at index 1 matches Monday.
        assertEquals("0100000", stored.get(0).getCycle());
        assertEquals(watch.device.getAddress(), stored.get(0).getMac());

        // delete on the list row: the row goes, the database empties, the watch's slots clear
        RecyclerView list = alarms.findViewById(R.id.recyclerView);
        // the row's switch turns it off: stored type "0", the watch's on/off byte 0
        row(list, 0).findViewById(R.id.alarm_clock_reminder_item_switch).performClick();
        run(1);
        assertEquals("0", new AlarmClockLocalSource(app).getDatabase().getAlarmClockDataDao().loadAll().get(0).getType());
        // Byte 4 is slot 0's on/off byte, so turning the row off clears it on the watch too.
        assertEquals(0, watch.watch.setting(2, 0x21)[4]);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_delete).performClick();
        run(1);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new AlarmClockLocalSource(app).getDatabase().getAlarmClockDataDao().loadAll().size());
        // After the delete, all five slots are back to zero bytes.
        assertArrayEquals(new byte[25], watch.watch.setting(2, 0x21));
    }

    @Test
    public void findWatchEndsWhenTheWatchAnswers() throws InterruptedException {
        MainActivity main = bind();
        View spinner = main.findViewById(R.id.device_find_device_load);
        main.findViewById(R.id.device_find_device_layout).performClick();
        // The spinner shows for as long as the search runs.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // a second tap while searching is turned away
        main.findViewById(R.id.device_find_device_layout).performClick();
        // A second tap while searching gives the too-fast toast and starts nothing new.
        assertEquals(app.getString(R.string.string_find_device_not_fast), ShadowToast.getTextOfLatestToast());
        // the watch's reply cuts the 10 s search to 1 s
        run(3);
        // A setting under this command and key shows the watch received the find request.
        assertNotNull(watch.watch.setting(5, 0x50));
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_find_device_right).getVisibility());
    }

    @Test
    public void raiseToWakeSwitchTellsTheWatch() throws InterruptedException {
        MainActivity main = bind();
        // the watch's model (its function list on the server) offers every row of the Device tab
        for (int row : new int[]{R.id.device_firmware_version_layout, R.id.device_raise_hand_layout, R.id.device_camera_layout,
                R.id.device_notification_layout, R.id.device_heart_detection_layout, R.id.device_tiwen_detection_layout,
                R.id.device_dial_push_layout, R.id.device_wechat_sport_layout, R.id.device_music_layout,
                R.id.device_sync_contact_layout, R.id.device_send_postcard_layout, R.id.device_send_qrcode_layout}) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        // Reads the current value first, so the test holds whichever way the switch starts.
        boolean before = (boolean) SharedPrefsHelper.getPreference(app, "RAISE_BRIGHT", false);
        main.findViewById(R.id.device_raise_hand_switchButton).performClick();
        run(1);
        // The on byte is 1 when the switch was off before, and 0 otherwise.
        byte on = (byte) (before ? 0 : 1);
        assertEquals(!before, SharedPrefsHelper.getPreference(app, "RAISE_BRIGHT", false));
        assertArrayEquals(new byte[]{0, on, on}, watch.watch.setting(4, 0x4A));
    }

    @Test
    public void theRowsStayWhenTheWatchReportsItsVersionOffline() throws InterruptedException {
        MainActivity main = bind();
        // the phone is offline when the watch reports its model and version again, as after a reconnect
        String server = System.getProperty("lookfit.server");
        // The server URL is saved and then pointed at loopback port 1, so the app's server
        // requests during the report fail.
        System.setProperty("lookfit.server", "http://127.0.0.1:1");
        // A 25-byte info report: platform at 10 and adaptation split high byte at 18, low at 19
        // (an adaptation of 0x0102 gives 1 and 2), with bytes 22 and 24 set to 1 and 3.
        byte[] info = new byte[25];
        info[10] = (byte) watch.watch.platform;
        info[18] = (byte) (watch.watch.adaptation >> 8);
        info[19] = (byte) watch.watch.adaptation;
        info[22] = 1;
        info[24] = 3;
        fromWatch(1, 0x13, info);
        run(1);
        // The URL is restored before the assertion so a failure here cannot leave later tests
        // offline.
        System.setProperty("lookfit.server", server);
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_firmware_version_layout).getVisibility());
    }

    @Test
    public void goalsAndUnitFromTheMineTab() throws InterruptedException {
        MainActivity main = bind();
        // Selects the Mine tab, index 3, through the tab listener rather than a tap.
        main.onTabSelect(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_goal_setting_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_unit_setting_layout).getVisibility());
        main.findViewById(R.id.device_goal_setting_layout).performClick();
        GoalSettingActivity goals = openNext(main, GoalSettingActivity.class);
        // step goal list 5000, 6000, ...: index 7 is 12000
        goals.findViewById(R.id.step_goal_setting_layout).performClick();
        // The list goes 5000, 6000, ..., so index 7 is 5000 + 7 × 1000 = 12000.
        pick(7);
        run(1);
        assertEquals(12000, (int) SharedPrefsHelper.getPreference(app, "step_goal", 0));
        // 12000 is 0x2EE0, sent low byte first: 0xE0, 0x2E, then two zero bytes.
        assertArrayEquals(new byte[]{(byte) 0xE0, 0x2E, 0, 0}, watch.watch.setting(2, 0x22));
        // sleep goal list 1..23 h: index 6 is 7 h
        goals.findViewById(R.id.sleep_goal_setting_layout).performClick();
        // The sleep list starts at 1 h, so index 6 is 7 h.
        pick(6);
        run(1);
        assertEquals(7, (int) SharedPrefsHelper.getPreference(app, "sleep_goal", 0));
        assertEquals(7, watch.watch.setting(2, 0x26)[0]);

        main.findViewById(R.id.device_unit_setting_layout).performClick();
        // Index 1 of the unit picker is imperial; the metric preference turns false and the row's
        // label follows.
        pick(1);
        assertEquals(false, SharedPrefsHelper.getPreference(app, "metric", true));
        assertEquals(app.getString(R.string.string_imperial),
                ((android.widget.TextView) main.findViewById(R.id.device_unit_setting)).getText().toString());
    }

    @Test
    public void alarmWithoutRepeatDayIsAOneOff() throws InterruptedException {
        MainActivity main = bind();
        AlarmClockReminderActivity alarms = openFromMore(main, R.id.more_alarm_clock_layout, AlarmClockReminderActivity.class);
        alarms.findViewById(R.id.toolbar_share).performClick();
        Intent addIntent = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        AddAlarmClockActivity add = open(Robolectric.buildActivity(AddAlarmClockActivity.class, addIntent));
        // saved at 00:00 with no repeat day picked
        add.findViewById(R.id.toolbar_right).performClick();
        run(1);
        passResult(add, alarms, 102);
        run(1);
        // The repeat byte is 0 for a one-off alarm, while fixed and on stay 1.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 1}, Arrays.copyOf(watch.watch.setting(2, 0x21), 5));
        // the row reads "only once" and, its time gone by today, shows off
        View row = row(alarms.findViewById(R.id.recyclerView), 0);
        assertEquals(app.getString(R.string.only_once),
                ((android.widget.TextView) row.findViewById(R.id.alarm_clock_reminder_item_content)).getText().toString());
        // 00:00 has already passed today, so the one-off row shows its switch off.
        assertFalse(((SwitchButton) row.findViewById(R.id.alarm_clock_reminder_item_switch)).isChecked());
        // The delete tidies the alarm away.
        row.findViewById(R.id.txt_delete).performClick();
        run(1);
    }

    @Test
    public void alarmSetOnATwelveHourPhoneKeepsItsHour() throws InterruptedException {
        // The phone is set to a 12-hour clock before bind, so the add screen builds its wheels in
        // that mode.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        MainActivity main = bind();
        AlarmClockReminderActivity alarms = openFromMore(main, R.id.more_alarm_clock_layout, AlarmClockReminderActivity.class);
        // 12 on the morning wheel, then the afternoon: the afternoon wheel's first hour, 12
        alarms.findViewById(R.id.toolbar_share).performClick();
        AddAlarmClockActivity add = open(Robolectric.buildActivity(AddAlarmClockActivity.class,
                shadowOf(alarms).peekNextStartedActivityForResult().intent));
        // Hour wheel to 12, then the period wheel to index 1, the afternoon; the watch must get
        // hour 12.
        spin(add, R.id.start_wheelView, 12);
        spin(add, R.id.time_wheelView, 1);
        add.findViewById(R.id.toolbar_right).performClick();
        run(1);
        passResult(add, alarms, 102);
        run(1);
        assertEquals(12, watch.watch.setting(2, 0x21)[0]);
        // 7 in the morning: its edit screen opens on 7
        alarms.findViewById(R.id.toolbar_share).performClick();
        add = open(Robolectric.buildActivity(AddAlarmClockActivity.class,
                shadowOf(alarms).peekNextStartedActivityForResult().intent));
        // Hour 7 with the period wheel untouched stays in the morning.
        spin(add, R.id.start_wheelView, 7);
        add.findViewById(R.id.toolbar_right).performClick();
        run(1);
        passResult(add, alarms, 102);
        run(1);
        // Row 1 is the second alarm, the 7 o'clock one; tapping it opens the edit screen with that
        // alarm's intent.
        row(alarms.findViewById(R.id.recyclerView), 1).performClick();
        AddAlarmClockActivity edit = open(Robolectric.buildActivity(AddAlarmClockActivity.class,
                shadowOf(alarms).peekNextStartedActivityForResult().intent));
        assertEquals(7, ((NumberPicker) edit.findViewById(R.id.start_wheelView)).getValue());
    }

    @Test
    public void remoteCameraOpensFromTheRowAndTheWatchShootsAndCloses() throws InterruptedException {
        // the watch's model offers the remote camera (function 13)
        MainActivity main = bind();
        // Permissions are granted before the tap, so the row goes straight on to the camera
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.device_camera_layout).performClick();
        run(1);
        // The tap tells the watch to enter camera mode: {1} under command 4, key 0x46.
        assertArrayEquals(new byte[]{1}, watch.watch.setting(4, 0x46));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, next).setup();
        CameraActivity camera = screen.get();
        // the system makes the preview surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.camera_surface)).getFakeSurfaceHolder();
        // Robolectric never creates the preview surface, so each registered callback is told it
        // was created, letting the preview start.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // the watch's camera packet: command 4, key 'F', mode 2 shoots, 0 closes
        fromWatch(4, 'F', new byte[]{2});
        // Exactly one photo is saved under DCIM.
        File[] photos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, photos.length);
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        fromWatch(4, 'F', new byte[]{0});
        assertTrue(camera.isFinishing());
        // once closed, the watch leaves camera mode too
        screen.pause().stop().destroy();
        run(1);
        assertArrayEquals(new byte[]{0}, watch.watch.setting(4, 0x46));
    }
}
