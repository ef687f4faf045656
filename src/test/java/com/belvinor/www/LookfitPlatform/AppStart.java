/*
 * Boots the application under Robolectric, starts LookfitServer and creates a WatchLink, then
 * launches whatever activity the manifest names as launcher. It asserts nothing: it prints the
 * server and watch details, the application and launcher class names, and every visible non-empty
 * text on the screen. If a dialog is showing afterwards, its texts follow under the dialog's class
 * name.
 */
package com.belvinor.www.LookfitPlatform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does (LookFitApp from the manifest, then its launcher activity) and
 * prints what the screen shows. Run: mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The stand-in of the app's servers; it points the setting "lookfit.server" at itself
        System.out.println("== server " + server.LookfitServer.start(0));
        // The stand-in watch, in range: the app's scans find it and it accepts connections
        new com.belvinor.www.LookfitPlatform.watch.WatchLink();
        System.out.println("== watch " + watch.LookfitWatch.NAME + " " + watch.LookfitWatch.MAC);
        // The launcher is read from the package manager, so the activity started always matches
        // the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, and it receives the
        // same launch intent Android would pass.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during startup, so text filled in by posted
        // work is printed too.
        ShadowLooper.idleMainLooper();

        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + " / " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
        // Only the latest dialog is checked; any earlier dialog is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Prints texts depth first; a view that is not VISIBLE is skipped together with its whole
     * subtree, so nothing under a hidden parent is printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; an EditText is a TextView, so its content is printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
