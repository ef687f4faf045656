/*
 * Robolectric tests of the firmware upgrade paths, each chosen by the platform number the watch
 * reports in its first sync: 1 runs FirmwareUpgradeActivity with DfuService, 6 runs OtaActivity, 7
 * RtkOtaActivity and 8 JieliOtaActivity. A battery check and the dfu_mode resume dialog sit in
 * front of these paths. setUp starts an HTTP server on the loopback interface and writes its port
 * into the FIRMWARE_INFO preference that describes the download. Each upgrade test opens its
 * screen from the Device tab's firmware row and taps it. It then calls WatchLink.run in rounds
 * until the screen reports success or closes. Finally it compares the bytes the watch holds with
 * the firmware zip under stubs, or with that zip's app.bin entry for DFU.
 */
package com.belvinor.www.LookfitPlatform.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.FirmwareUpgradeActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.service.DfuService;
import com.belvinor.www.LookfitPlatform.ota.jieli.JieliOtaActivity;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;
import com.belvinor.www.LookfitPlatform.watch.DfuTarget;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipFile;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest extends BoundWatchTest {

    private static final String MAC = "C0:00:00:00:00:11";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the JSON below reads the real one back, and its
        // url with apkName matches the path served here.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fw/watch.zip", exchange -> {
            // Every request on that path gets status 200 and a fixed 20000-byte body whose length
            // is sent ahead in the headers.
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Permissions, the stored watch address and the firmware record are all in place before
        // any test builds a screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPrefsHelper.putPreference(app, "mac", MAC);
        SharedPrefsHelper.putPreferenceInFile(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE",
                "{\"version\":1203,\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/fw/\",\"apkName\":\"watch.zip\",\"remark\":\"fix\"}");
        // The shadow Bluetooth adapter reports enabled for every test, including the one that
        // opens MainActivity without a bind.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges, so the port is freed before the next
        // test's server starts.
        server.stop(0);
    }

    /** the jobs without the watch start neither it nor the service */
    @Override
    protected boolean linkAtStart() {
        return false;
    }

    /** the stand-in server and watch: bound from the Device tab, its first sync over */
    private MainActivity bind(int battery, int platform) throws Exception {
        startLink();
        watch.watch.battery = battery;
        watch.watch.platform = platform;
        return bind();
    }

    /**
     * The path is relative to the working directory, which under Robolectric is the project's.
     */
    private static byte[] serverFirmware() throws IOException {
        return Files.readAllBytes(Paths.get("stubs/server/data/firmware/lookfit_1001_v1.0.4.zip"));
    }

    /**
     * DFU sends only the zip's app.bin entry, so that is what the watch must hold after it; the
     * other paths send the whole zip.
     */
    private static byte[] dfuImage() throws IOException {
        try (ZipFile zip = new ZipFile("stubs/server/data/firmware/lookfit_1001_v1.0.4.zip")) {
            return zip.getInputStream(zip.getEntry("app.bin")).readAllBytes();
        }
    }

    /** the upgrade screen until it closes: Android runs the service the app starts, DfuService handling its intent on its own thread */
    private ServiceController<DfuService> runDfu(Activity activity) throws InterruptedException {
        ServiceController<DfuService> dfu = null;
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            WatchLink.run(1);
            Intent start = shadowOf(app).getNextStartedService();
            if (start != null && DfuService.class.getName().equals(start.getComponent().getClassName())) {
                assertEquals(DfuTarget.ADDRESS, start.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
                dfu = Robolectric.buildService(DfuService.class, start).create().startCommand(0, 1);
            }
        }
        return dfu;
    }

    private static void run(Activity activity, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
    }

    /** job 5: dfu_mode -> the forced dialog on resume -> its button opens the screen of the stored platform */
    @Test
    public void dfuModeShowsForcedDialogLeadingToPlatformScreen() {
        // Both preferences are written before MainActivity is built, so they are in place when it
        // resumes and shows the dialog; platform 7 is what sends the button to RtkOtaActivity.
        SharedPrefsHelper.putPreference(app, "dfu_mode", true);
        SharedPrefsHelper.putPreference(app, "FIRMWARE_PLATFORM", 7);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the started activity is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(RtkOtaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** the Device tab's firmware row refuses a watch under 20% battery */
    @Test
    public void firmwareRowRefusesLowBattery() throws Exception {
        // 15 is under the 20% limit; with platform 1 the row would otherwise open
        // FirmwareUpgradeActivity.
        MainActivity main = bind(15, 1);
        assertEquals(15, SharedPrefsHelper.getPreference(app, "battery", 0));
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        assertEquals(app.getString(R.string.string_low_battery_to_upgrade_firmware), ShadowToast.getTextOfLatestToast());
        // The refusal is a toast only: no screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** job 4: platform 6 -> the firmware row -> OtaActivity downloads the server's firmware and sends it in the app's file packets -> the Mine tab's OTA row installs it again */
    @Test
    public void platform6OtaInstallsTheServersFirmware() throws Exception {
        MainActivity main = bind(80, 6);
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        OtaActivity ota = openNext(main, OtaActivity.class);
        // the watch's version, then the server's
        assertEquals("New firmware v1.0.4 (now 1.0.3)", ((TextView) ota.findViewById(R.id.firmware_upgrade_version)).getText().toString().split("\n")[0]);
        Button button = ota.findViewById(R.id.updatebt);
        List<String> shown = texts(button);
        button.performClick();
        // At most 30 rounds, ending early once the button shows the success text.
        for (int i = 0; i < 30 && !app.getString(R.string.string_upgrade_firmware_success).contentEquals(button.getText()); i++) {
            WatchLink.run(1);
        }
        // This path sends the whole downloaded zip, not just app.bin as DFU does.
        assertArrayEquals(serverFirmware(), watch.watch.firmware);
        assertTrue(shown.contains(app.getString(R.string.string_upgrade_firmware_ing_progress, "100%")));
        assertEquals(app.getString(R.string.string_upgrade_firmware_success), button.getText().toString());
        // the Mine tab's OTA row upgrades the watch with the file last downloaded, over the Jieli OTA
        watch.watch.firmware = new byte[0];
        main.onTabSelect(3);
        // Idling lets the tab switch finish before its row is looked up and clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_ota_layout).performClick();
        openNext(main, FactoryOtaActivity.class);
        WatchLink.run(2);
        assertArrayEquals(serverFirmware(), watch.watch.firmware);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ota_complete)));
    }

    /** job 1: platform 1 -> the firmware row -> download -> the watch restarts as its DFU target -> DfuService sends it the image -> success, the watch back */
    @Test
    @Config(instrumentedPackages = "no.nordicsemi.android.dfu.internal", shadows = ShadowDfuArchiveInputStream.class)
    public void nordicDfuSendsTheServersImageToTheWatch() throws Exception {
        MainActivity main = bind(80, 1);
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        FirmwareUpgradeActivity activity = openNext(main, FirmwareUpgradeActivity.class);
        TextView button = activity.findViewById(R.id.firmware_upgrade_start);
        List<String> shown = texts(button);
        button.performClick();
        ServiceController<DfuService> dfu = runDfu(activity);
        assertArrayEquals(dfuImage(), watch.watch.firmware);
        assertTrue(shown.contains(app.getString(R.string.string_upgrade_firmware_ready)));
        assertTrue(shown.contains(app.getString(R.string.string_upgrade_firmware_ing_progress, "100%")));
        assertTrue(shown.contains(app.getString(R.string.string_upgrade_firmware_success)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.string_upgrade_firmware_success)));
        assertTrue(activity.isFinishing());
        // The service stopped itself after the transfer; destroy() then ends the controller's
        // lifecycle for it.
        assertTrue(shadowOf(dfu.get()).isStoppedBySelf());
        dfu.destroy();
        // the success event: LookFitService connects to the watch again
        WatchLink.run(3);
        assertTrue(watch.isConnected());
        // The default passed is true, so a missing key fails this check rather than passing it.
        assertFalse((boolean) SharedPrefsHelper.getPreference(app, "dfu_mode", true));
    }

    /** an upgrade left with the watch in its bootloader: the next start's dialog resumes it, the watch holds the image and the link comes back */
    @Test
    @Config(instrumentedPackages = "no.nordicsemi.android.dfu.internal", shadows = ShadowDfuArchiveInputStream.class)
    public void dfuModeDialogResumesAnInterruptedUpgrade() throws Exception {
        MainActivity main = bind(80, 1);
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        openNext(main, FirmwareUpgradeActivity.class).findViewById(R.id.firmware_upgrade_start).performClick();
        for (int i = 0; i < 20 && watch.watch.dfu == null; i++) WatchLink.run(1);
        // the screen closes with the watch in its bootloader, before any DFU has run
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // Started-service intents from the closed screen are dropped, so runDfu below sees only
        // what the resumed screen starts.
        shadowOf(app).clearStartedServices();
        main = open(Robolectric.buildActivity(MainActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's button opens a new FirmwareUpgradeActivity, and runDfu drives that screen
        // until the image is on the watch.
        ServiceController<DfuService> dfu = runDfu(openNext(main, FirmwareUpgradeActivity.class));
        assertArrayEquals(dfuImage(), watch.watch.firmware);
        dfu.destroy();
        WatchLink.run(3);
        assertTrue(watch.isConnected());
    }

    /** platform 6 with the link down: the tap asks to connect first and leaves the button usable; once the link is back it installs */
    @Test
    public void platform6OtaWithTheLinkDownAsksToConnectFirst() throws Exception {
        MainActivity main = bind(80, 6);
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        OtaActivity ota = openNext(main, OtaActivity.class);
        Button button = ota.findViewById(R.id.updatebt);
        // The link drops after the screen has opened, and run(1) lets the app see the drop before
        // the tap.
        watch.dropLink();
        WatchLink.run(1);
        button.performClick();
        assertEquals(app.getString(R.string.please_connect_device_first), ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the button enabled, so the same button is tapped again once the
        // link is back.
        assertTrue(button.isEnabled());
        // LookFitService connects again 2 s after the drop
        WatchLink.run(5);
        button.performClick();
        for (int i = 0; i < 30 && !app.getString(R.string.string_upgrade_firmware_success).contentEquals(button.getText()); i++) WatchLink.run(1);
        assertArrayEquals(serverFirmware(), watch.watch.firmware);
    }

    /** job 3: platform 8 -> the firmware row -> JieliOtaActivity connects the watch -> tap -> download -> the Jieli OTA sends it to the watch */
    @Test
    public void platform8JieliOtaInstallsTheServersFirmware() throws Exception {
        MainActivity main = bind(80, 8);
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        JieliOtaActivity activity = openNext(main, JieliOtaActivity.class);
        List<String> shown = texts(activity.findViewById(R.id.tv_ota_message));
        // Four rounds let the screen connect to the watch before the button is checked and tapped.
        WatchLink.run(4);
        android.view.View button = activity.findViewById(R.id.btn_ota_upgrade);
        assertTrue(button.isEnabled());
        button.performClick();
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) WatchLink.run(1);
        assertArrayEquals(serverFirmware(), watch.watch.firmware);
        // The progress text is the ota_upgrading string, two tabs, then the percentage.
        assertTrue(shown.contains(app.getString(R.string.ota_upgrading) + "\t\t100%"));
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.ota_complete), ShadowToast.getTextOfLatestToast());
    }

    /** platform 8: the Jieli upgrade screen left before its connect runs: nothing of it runs on, the link comes back */
    @Test
    public void jieliOtaScreenLeftAtOnceHandsTheLinkBack() throws Exception {
        MainActivity main = bind(80, 8);
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        openNext(main, JieliOtaActivity.class);
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // The screen was torn down straight after opening; six rounds give the link time to come
        // back.
        WatchLink.run(6);
        assertTrue(watch.isConnected());
    }
}
