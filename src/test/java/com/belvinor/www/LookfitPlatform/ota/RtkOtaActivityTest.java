/*
 * Robolectric tests of RtkOtaActivity on the shared bound-watch setup: a platform-7 watch upgraded
 * from the Device tab's firmware row, and a tap that fails because no watch answers at the stored
 * address.
 */
package com.belvinor.www.LookfitPlatform.ota;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RtkOtaActivityTest extends BoundWatchTest {

    /** platform 7: the Device tab's firmware row -> the server's firmware downloaded -> the Realtek SDK sends it to the watch -> success */
    @Test
    public void firmwareRowUpgradesThePlatform7Watch() throws Exception {
        // Set before bind(), so the first sync reports platform 7 and the firmware row opens
        // RtkOtaActivity.
        watch.watch.platform = 7;
        MainActivity main = bind();
        main.findViewById(R.id.device_firmware_version_layout).performClick();
        RtkOtaActivity activity = openNext(main, RtkOtaActivity.class);
        List<String> shown = texts(activity.findViewById(R.id.updatebt));
        activity.findViewById(R.id.updatebt).performClick();
        // At most 20 rounds, ending once the screen closes after success.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) run(1);

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/firmware/lookfit_1001_v1.0.4.zip")), watch.watch.firmware);
        // Formatting with an empty argument gives the text before the percentage, so startsWith
        // matches every progress update; more than one must appear, and the last text shown must
        // be 100%.
        String progress = app.getString(R.string.string_upgrade_firmware_ing_progress, "");
        assertTrue(shown.stream().filter(text -> text.startsWith(progress)).count() > 1);
        assertEquals(progress + "100%", shown.get(shown.size() - 1));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.string_upgrade_firmware_success)));
    }

    /** no watch at the stored address: the upgrade fails and can be tried again */
    @Test
    public void upgradeFailsWithNoWatchAtTheStoredAddress() throws Exception {
        SharedPrefsHelper.putPreference(app, "mac", "C0:00:00:00:00:07");
        // Opened directly, with no MainActivity or bind, so no watch has been reached at the new
        // address.
        RtkOtaActivity activity = open(Robolectric.buildActivity(RtkOtaActivity.class));
        activity.findViewById(R.id.updatebt).performClick();
        run(1);
        assertEquals(app.getString(R.string.string_upgrade_firmware_fail), ShadowToast.getTextOfLatestToast());
        // An enabled button on a screen still open is what lets the user try again.
        assertTrue(activity.findViewById(R.id.updatebt).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
