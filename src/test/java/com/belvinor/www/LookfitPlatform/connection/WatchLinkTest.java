package com.belvinor.www.LookfitPlatform.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ScanDeviceActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import watch.LookfitWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    private Application app;
    private WatchLink watch;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        watch = new WatchLink();
        // what JobHandlerService starts
        Robolectric.buildService(LookFitService.class).create().startCommand(0, 0);
    }

    private static void run(int seconds) {
        for (int i = 0; i < seconds * 10; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private MainActivity deviceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onTabSelect(2);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Device tab bind -> the scan lists the watch -> tap -> connected, handshake done, tab shows it */
    private MainActivity bind() {
        MainActivity main = deviceTab();
        main.findViewById(R.id.device_bind_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanDeviceActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanActivity = Robolectric.buildActivity(ScanDeviceActivity.class, scan).setup().get();
        run(1);
        ListView list = scanActivity.findViewById(R.id.scan_device_list);
        assertEquals(1, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().contains(LookfitWatch.NAME));
        list.performItemClick(list.getChildAt(0), 0, 0);
        for (int i = 0; i < 6; i++) { run(1); System.out.println("DBG state=" + DeviceConnectionManager.getInstance().getConnectionState() + " watch=" + watch.isConnected() + " gatts=" + shadowOf(watch.device).getBluetoothGatts().size() + " ready=" + DeviceConnectionManager.getInstance().isReady() + " bind=" + SharedPrefsHelper.getPreference(app, "bind_device", false)+ " bat=" + SharedPrefsHelper.getPreference(app, "battery", 0)); }
        assertTrue(scanActivity.isFinishing());
        return main;
    }

    @Test
    public void bindFindsConnectsAndShowsTheWatch() {
        MainActivity main = bind();
        assertTrue(watch.isConnected());
        assertTrue((boolean) SharedPrefsHelper.getPreference(app, "bind_device", false));
        assertEquals(LookfitWatch.MAC, SharedPrefsHelper.getPreference(app, "mac", ""));
        assertEquals(80, (int) SharedPrefsHelper.getPreference(app, "battery", 0));
        // handshake: time and user info pushed, device info read
        assertNotNull(watch.watch.setting(2, 0x20));
        assertNotNull(watch.watch.setting(2, 0x23));
        assertEquals("1.0.3", SharedPrefsHelper.getPreferenceInFile(app, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
        assertEquals(LookfitWatch.NAME, ((TextView) main.findViewById(R.id.device_bind_name)).getText().toString());
        assertEquals(app.getString(R.string.string_connected), ((TextView) main.findViewById(R.id.device_connect_state_tv)).getText().toString());
        assertEquals(R.mipmap.power_4, shadowOf(((android.widget.ImageView) main.findViewById(R.id.device_battery_iv)).getDrawable()).getCreatedFromResId());
        main.onTabSelect(0);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.string_connected), ((TextView) main.findViewById(R.id.health_device_state_tv)).getText().toString());
    }

    @Test
    public void droppedLinkReconnects() {
        bind();
        watch.dropLink();
        run(1);
        assertFalse(watch.isConnected());
        run(5);
        assertTrue(watch.isConnected());
        assertEquals(80, (int) SharedPrefsHelper.getPreference(app, "battery", 0));
    }

    @Test
    public void unbindClearsTheBinding() {
        MainActivity main = bind();
        shadowOf(watch.device).setBondState(BluetoothDevice.BOND_BONDED);
        main.findViewById(R.id.device_unbind_device_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(5);
        assertFalse((boolean) SharedPrefsHelper.getPreference(app, "bind_device", false));
        assertEquals("", SharedPrefsHelper.getPreference(app, "mac", ""));
        assertFalse(watch.isConnected());
        assertEquals(BluetoothDevice.BOND_NONE, watch.device.getBondState());
    }
}
