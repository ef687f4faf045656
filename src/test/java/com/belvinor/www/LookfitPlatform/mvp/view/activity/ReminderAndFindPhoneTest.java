package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReminderAndFindPhoneTest {

    private Application app;
    private WatchLink watch;
    private ServiceController<LookFitService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WatchLink.resetLinkSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        watch = new WatchLink();
        service = Robolectric.buildService(LookFitService.class).create().startCommand(0, 0);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> screen : screens) screen.destroy();
        service.destroy();
        DeviceConnectionManager.getInstance().connectGatt();
        run(1);
    }


    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, next));
    }

    /** Device tab bind -> the scan lists the watch -> tap -> connected, first sync waited out (as DeviceSettingsTest) */
    private MainActivity bind() throws InterruptedException {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.onTabSelect(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_bind_button).performClick();
        Activity scan = openNext(main, ScanDeviceActivity.class);
        run(1);
        ListView list = scan.findViewById(R.id.scan_device_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run(6);
        assertTrue(watch.isConnected());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        run(1);
        assertTrue(watch.isConnected());
        return main;
    }

    /** turns a wheel to index as a user's scroll does (the listener hears it) */
    private static void turn(Activity screen, int wheelId, int index) {
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, screen.findViewById(wheelId), "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void sedentaryReminderReachesTheWatchAndIsStored() throws InterruptedException {
        MainActivity main = bind();
        main.findViewById(R.id.device_more_layout).performClick();
        DeviceMoreActivity more = openNext(main, DeviceMoreActivity.class);
        more.findViewById(R.id.more_sedentary_layout).performClick();
        ReminderSettingActivity sit = openNext(more, ReminderSettingActivity.class);
        // 08:00 to 20:00, sitting 60 min, 300 steps, on
        turn(sit, R.id.start_wheelView, 8);
        turn(sit, R.id.end_wheelView, 20);
        turn(sit, R.id.time_wheelView, 1);
        turn(sit, R.id.interval_wheelView, 2);
        sit.findViewById(R.id.open_switch).performClick();
        sit.findViewById(R.id.toolbar_right).performClick();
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
        main.findViewById(R.id.device_more_layout).performClick();
        DeviceMoreActivity more = openNext(main, DeviceMoreActivity.class);
        more.findViewById(R.id.more_disturb_layout).performClick();
        ReminderSettingActivity quiet = openNext(more, ReminderSettingActivity.class);
        // half-hour wheels: 22:30 to 07:00, on
        turn(quiet, R.id.start_wheelView, 45);
        turn(quiet, R.id.end_wheelView, 14);
        quiet.findViewById(R.id.open_switch).performClick();
        quiet.findViewById(R.id.toolbar_right).performClick();
        run(1);
        assertArrayEquals(new byte[]{1, 22, 30, 7, 0}, watch.watch.setting(2, 0x2A));
        assertEquals(30, (int) SharedPrefsHelper.get(app, "NO_START_TIME_MIN", 0));
        // heart detection from the Device tab row: every 30 minutes
        main.findViewById(R.id.device_heart_detection_layout).performClick();
        ReminderSettingActivity heart = openNext(main, ReminderSettingActivity.class);
        turn(heart, R.id.interval_wheelView, 2);
        heart.findViewById(R.id.toolbar_right).performClick();
        run(1);
        assertEquals(30, watch.watch.setting(2, 0x2C)[5]);
        assertEquals(30, (int) SharedPrefsHelper.get(app, "HEART_FREQUENCY", 0));
    }

    /** the watch's find-phone packet (command 5, key 'Q', state) framed as the link hands it over */
    private void watchAsks(int state) {
        byte[] body = new PacketBuilder().build((byte) 5, (byte) 'Q', new byte[]{(byte) state});
        byte[] header = new PacketCipher().encrypt(1, body);
        byte[] packet = Arrays.copyOf(header, header.length + body.length);
        System.arraycopy(body, 0, packet, header.length, body.length);
        service.get().dispatchPacket(packet);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void findPhoneShowsTheDialogAndRings() throws InterruptedException {
        bind();
        watchAsks(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.cancel_the_bell_ring), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // the watch stops the search: the dialog goes
        watchAsks(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void findPhoneWithTheAppHiddenPostsTheFullScreenNotification() throws InterruptedException {
        bind();
        for (ActivityController<?> screen : screens) screen.pause().stop();
        watchAsks(1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9527);
        Intent opens = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // the notification opens MainActivity, which shows the find dialog and rings
        open(Robolectric.buildActivity(MainActivity.class, opens));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cancel_the_bell_ring), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
