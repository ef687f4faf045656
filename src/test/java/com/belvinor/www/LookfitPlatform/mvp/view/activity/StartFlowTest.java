package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belvinor.www.LookfitPlatform.R;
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

    private static Activity start(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsPrivacyDialog() {
        Activity splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        assertNull(next(splash));
    }

    @Test
    public void agreeOpensSetUserInfo() {
        Activity splash = start(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_argee_ok).performClick();
        assertEquals(SetUserInfoActivity.class.getName(), next(splash));
        assertTrue((boolean) SharedPrefsHelper.getPreference(splash, "init_privacy_policy", false));
    }

    @Test
    public void cancelEndsTheApp() {
        Activity splash = start(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse((boolean) SharedPrefsHelper.getPreference(splash, "init_privacy_policy", false));
    }

    @Test
    public void laterStartSkipsDialog() {
        SharedPrefsHelper.putPreference(RuntimeEnvironment.getApplication(), "init_privacy_policy", true);
        SharedPrefsHelper.putPreference(RuntimeEnvironment.getApplication(), "init_user_info", true);
        Activity splash = start(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savingProfileOpensMain() {
        Activity activity = start(SetUserInfoActivity.class);
        activity.findViewById(R.id.set_user_info_save).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue((boolean) SharedPrefsHelper.getPreference(activity, "init_user_info", false));
        assertEquals(170, (int) SharedPrefsHelper.getPreference(activity, "height", 0));
    }

    @Test
    public void mainShowsFourTabs() {
        MainActivity main = (MainActivity) start(MainActivity.class);
        for (int i = 3; i >= 0; i--) {
            main.onTabSelect(i);
            ShadowLooper.idleMainLooper();
            int shown = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden()) shown++;
            }
            assertEquals(4, main.getSupportFragmentManager().getFragments().size());
            assertEquals(1, shown);
            assertFalse(main.getSupportFragmentManager().getFragments().get(i).isHidden());
        }
    }
}
