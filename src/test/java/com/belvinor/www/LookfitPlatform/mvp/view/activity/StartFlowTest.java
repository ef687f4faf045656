/*
 * Drives the app's first-run flow in Robolectric: the launcher entry, the privacy-policy gate on
 * the splash screen, the profile screen and the four-tab main screen. Each test builds real
 * activities with start, which also drains the main looper, and reads the screen each one asked to
 * open with next. The splash screen's choice rests on the "init_privacy_policy" and
 * "init_user_info" preferences. Tests that set or read those through SharedPrefsHelper therefore
 * depend on the order in which screens are started within one test.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.device.ui.DeviceFragment;
import com.belvinor.www.LookfitPlatform.device.ui.HealthFragment;
import com.belvinor.www.LookfitPlatform.device.ui.MineFragment;
import com.belvinor.www.LookfitPlatform.device.ui.SportListFragment;
import com.belvinor.www.LookfitPlatform.mvp.view.service.JobHandlerService;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.dialog.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Creates, starts, resumes and shows an activity of the given type. It then runs the tasks
     * queued on the main looper, so work the activity posted during setup, such as showing a
     * dialog, has happened before the test looks at it.
     */
    private static Activity start(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Pops the next activity intent the given activity started and returns its target class name,
     * or null when it started none; a null result is how a test shows that a screen stayed put.
     * Each call consumes one intent, so a second call sees the one after.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appStartsWithLauncherShowingPrivacyDialog() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LookFitApp);
        // The launch intent comes from the manifest's launcher entry, so this checks that the
        // splash screen is what the home screen opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = start(SplashActivity.class);
        // The dialog appears without any click; getLatestDialog returns the last dialog shown in
        // this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        assertNull(next(splash));
    }

    @Test
    public void privacyGateAgreeCancelAndLaterStarts() {
        Activity splash = start(SplashActivity.class);
        // Cancel finishes the splash and leaves the consent flag unset, so the read falls back to
        // its default false and the next start asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse((boolean) SharedPrefsHelper.getPreference(splash, "init_privacy_policy", false));

        splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Agreeing dismisses the dialog and stores consent; with no profile saved yet, the splash
        // goes on to the profile screen.
        dialog.findViewById(R.id.btn_argee_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SetUserInfoActivity.class.getName(), next(splash));
        assertTrue((boolean) SharedPrefsHelper.getPreference(splash, "init_privacy_policy", false));

        // Later starts go on without the dialog: to the profile screen until one was saved.
        splash = start(SplashActivity.class);
        // This start shows no dialog, so getLatestDialog still returns the earlier, dismissed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SetUserInfoActivity.class.getName(), next(splash));
        // Setting the profile flag directly is enough for the next splash to skip the profile
        // screen, open the main screen and finish itself.
        SharedPrefsHelper.putPreference(splash, "init_user_info", true);
        splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savingProfileOpensMain() {
        Activity activity = start(SetUserInfoActivity.class);
        // Saving without touching the form stores the profile flag and a height of 170 when no
        // height was stored before.
        activity.findViewById(R.id.set_user_info_save).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue((boolean) SharedPrefsHelper.getPreference(activity, "init_user_info", false));
        assertEquals(170, (int) SharedPrefsHelper.getPreference(activity, "height", 0));
    }

    @Test
    public void savingProfileKeepsTheStoredHeightAndWeight() {
        // With 182 and 74 stored beforehand, an unedited save must write the same values back
        // instead of the 170 seen above.
        SharedPrefsHelper.putPreference(RuntimeEnvironment.getApplication(), "height", 182);
        SharedPrefsHelper.putPreference(RuntimeEnvironment.getApplication(), "weight", 74);
        Activity activity = start(SetUserInfoActivity.class);
        activity.findViewById(R.id.set_user_info_save).performClick();
        assertEquals(182, (int) SharedPrefsHelper.getPreference(activity, "height", 0));
        assertEquals(74, (int) SharedPrefsHelper.getPreference(activity, "weight", 0));
    }

    @Test
    public void mainShowsFourTabsAndStartsTheApp() {
        MainActivity main = (MainActivity) start(MainActivity.class);
        // Starting the main screen also starts JobHandlerService, which is recorded on the
        // application's shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JobHandlerService.class.getName(), service.getComponent().getClassName());
        Class<?>[] tabs = {HealthFragment.class, SportListFragment.class, DeviceFragment.class, MineFragment.class};
        // Selects tabs from index 3 down to 0. After each selection, all four fragments must be
        // found under their class names as tags and be added, and only the one at index i may be
        // visible; tabs are hidden rather than removed. Example: i = 1 leaves SportListFragment
        // shown and the other three hidden.
        for (int i = 3; i >= 0; i--) {
            main.onTabSelect(i);
            // Fragment transactions commit on the looper, so it is drained before the fragments
            // are checked.
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < tabs.length; j++) {
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tabs[j].getName());
                assertTrue(tab.isAdded());
                assertEquals(i != j, tab.isHidden());
            }
        }
    }
}
