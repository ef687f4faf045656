package com.belvinor.www.LookfitPlatform.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RtkOtaActivityTest {

    @Test
    public void upgradeDownloadsTheFirmwareAndEndsInSuccess() throws Exception {
        WatchLink.resetLinkSingletons();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fw/rtk.zip", exchange -> {
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.putPreference(app, "mac", "C0:00:00:00:00:07");
        SharedPrefsHelper.putPreferenceInFile(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE",
                "{\"version\":1203,\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/fw/\",\"apkName\":\"rtk.zip\",\"remark\":\"fix\"}");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        try {
            RtkOtaActivity activity = Robolectric.buildActivity(RtkOtaActivity.class).setup().get();
            activity.findViewById(R.id.updatebt).performClick();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            }
            assertTrue(activity.isFinishing());
            assertEquals(app.getString(R.string.string_upgrade_firmware_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}
