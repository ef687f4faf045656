/*
 * Robolectric tests of binding, reconnecting and unbinding the watch, built on BoundWatchTest,
 * which supplies app, screens, watch and bind. bind is overridden to also check the scan screen:
 * one listed device whose text holds LookfitWatch.NAME, finishing once connected. WatchLink.run is
 * called between steps so queued work and the watch's replies can proceed before each check.
 */
package com.belvinor.www.LookfitPlatform.connection;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import watch.LookfitWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest extends BoundWatchTest {

    /** the bind, and the scan listed the one watch and closed once it connected */
    @Override
    protected MainActivity bind() throws InterruptedException {
        MainActivity main = super.bind();
        // screens.get(1) is the second screen recorded during the bind and is read as the scan
        // screen, so a change in screen order breaks these lookups.
        Activity scanActivity = screens.get(1).get();
        ListView list = scanActivity.findViewById(R.id.scan_device_list);
        assertEquals(1, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().contains(LookfitWatch.NAME));
        // isFinishing is true only once the scan activity has called finish after the connection.
        assertTrue(scanActivity.isFinishing());
        return main;
    }

    @Test
    public void bindFindsConnectsAndShowsTheWatch() throws InterruptedException {
        MainActivity main = bind();
        assertTrue(watch.isConnected());
        assertTrue((boolean) SharedPrefsHelper.getPreference(app, "bind_device", false));
        assertEquals(LookfitWatch.MAC, SharedPrefsHelper.getPreference(app, "mac", ""));
        // 80 is the battery level the watch reports in this setup, and it must reach the battery
        // preference.
        assertEquals(80, (int) SharedPrefsHelper.getPreference(app, "battery", 0));
        // handshake: time and user info pushed, device info read
        assertNotNull(watch.watch.setting(2, 0x20));
        assertNotNull(watch.watch.setting(2, 0x23));
        assertEquals("1.0.3", SharedPrefsHelper.getPreferenceInFile(app, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
        // The device tab's name, state label and battery icon must all reflect the connected
        // watch.
        assertEquals(LookfitWatch.NAME, ((TextView) main.findViewById(R.id.device_bind_name)).getText().toString());
        assertEquals(app.getString(R.string.string_connected), ((TextView) main.findViewById(R.id.device_connect_state_tv)).getText().toString());
        // getCreatedFromResId gives the resource the battery drawable came from, which must be
        // power_4 at level 80.
        assertEquals(R.mipmap.power_4, shadowOf(((ImageView) main.findViewById(R.id.device_battery_iv)).getDrawable()).getCreatedFromResId());
        // Tab 0's fragment has its own state label, health_device_state_tv, which must also read
        // connected once the looper has run.
        main.onTabSelect(0);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.string_connected), ((TextView) main.findViewById(R.id.health_device_state_tv)).getText().toString());
    }

    @Test
    public void droppedLinkReconnects() throws InterruptedException {
        bind();
        // The new level is set before the drop, so a stored 55 can only come from the handshake
        // after the reconnect.
        watch.watch.battery = 55;
        watch.dropLink();
        // After run(1) the link must still be down; only the longer run(5) lets the restart and
        // the second handshake happen.
        run(1);
        assertFalse(watch.isConnected());
        // LookFitService restarts DeviceConnectManager 2 s after the drop; the handshake runs again
        run(5);
        assertTrue(watch.isConnected());
        assertEquals(55, (int) SharedPrefsHelper.getPreference(app, "battery", 0));
    }

    @Test
    public void unbindClearsTheBinding() throws InterruptedException {
        MainActivity main = bind();
        // The shadow device is marked as created and bonded, so the unbind has a bond to remove;
        // the last assertion expects BOND_NONE.
        shadowOf(watch.device).setCreatedBond(true);
        shadowOf(watch.device).setBondState(BluetoothDevice.BOND_BONDED);
        main.findViewById(R.id.device_unbind_device_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the disconnect and the bond removal finish before the preferences and the bond
        // state are checked.
        run(5);
        assertFalse((boolean) SharedPrefsHelper.getPreference(app, "bind_device", false));
        assertEquals("", SharedPrefsHelper.getPreference(app, "mac", ""));
        assertFalse(watch.isConnected());
        assertEquals(BluetoothDevice.BOND_NONE, watch.device.getBondState());
    }
}
