/*
 * Walks a new user from the splash screen, through the privacy dialog and the profile screen, into
 * the main screen. It then taps every tab twice: once with no watch bound, and once after bind()
 * with a sport record placed on the watch. At each step the screen goes through draw(), and the
 * test checks which device rows show, what words they carry and whether they lie inside the
 * window. Both states share the tab loop in tabs() and the check in assertOnScreen(). The state
 * name prefixes every drawing so each pass gets its own names.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.PrivacyPolicyActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.SetUserInfoActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.SplashActivity;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import watch.LookfitWatch;

/**
 * The start screens and the four tabs as a new user sees them, with no watch and with the stand-in watch bound;
 * each screen is also drawn to /tmp/screen-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class TabScreensTest extends BoundWatchTest {

    @Test
    public void newUserSeesEachStateWithItsWords() throws Exception {
        Activity splash = open(Robolectric.buildActivity(SplashActivity.class));
        // The privacy dialog is the latest dialog once the splash screen has opened; its agree
        // button is what lets the flow go on to the profile screen.
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Moves the main looper one second ahead so work posted while the dialog opened has run
        // before it is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        draw(privacy.getWindow().getDecorView(), "privacy-dialog");
        privacy.findViewById(R.id.btn_argee_ok).performClick();
        // openNext takes the screen splash started after the agree tap, which must be the profile
        // screen.
        Activity profile = openNext(splash, SetUserInfoActivity.class);
        draw(profile.getWindow().getDecorView(), "profile");
        // Saving the profile with its default fields is enough to move on to the main screen.
        profile.findViewById(R.id.set_user_info_save).performClick();
        MainActivity main = openNext(profile, MainActivity.class);
        // No watch is bound yet, so these drawings carry the "nowatch" prefix.
        tabs(main, "nowatch");
        // no watch: the bind button with its word, on screen; the bound rows hidden
        assertEquals(View.GONE, main.findViewById(R.id.device_bind_layout).getVisibility());
        assertOnScreen(main, R.id.device_bind_button, R.string.string_bind_device);

        // a run the watch holds today, for the sport list
        long today = DateUtils.dateToSeconds(DateUtils.formatDate(new Date()));
        // The run starts 3600 s after the value for today's date, so the sport list has a record
        // to show and its empty layout stays hidden.
        watch.watch.sports.add(new LookfitWatch.Sport(today + 3600, 2, 1200, 3000, 150000, 3600));
        // bind() hands back a main screen with the watch bound; the reference is replaced so the
        // checks below read that screen.
        main = bind();
        tabs(main, "bound");
        assertEquals(View.GONE, main.findViewById(R.id.device_no_bind_layout).getVisibility());
        // Passing 0 skips the text check, since this id is a row layout rather than a TextView.
        assertOnScreen(main, R.id.device_find_device_layout, 0);
        // the last row, once the user scrolls to it
        View unbind = main.findViewById(R.id.device_unbind_device_layout);
        // At 360x760 dp the unbind row lies below the fold; immediate=true makes the scrolling
        // parent jump to it at once so the on-screen check can pass.
        unbind.requestRectangleOnScreen(new Rect(0, 0, unbind.getWidth(), unbind.getHeight()), true);
        assertOnScreen(main, R.id.device_unbind_device_layout, R.string.string_unbind_device);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sport_list_recyclerView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sport_list_empty_layout).getVisibility());

        // The privacy policy screen is only drawn, not checked.
        draw(open(Robolectric.buildActivity(PrivacyPolicyActivity.class)).getWindow().getDecorView(), "privacy-policy");
    }

    /** taps each tab as a user does, the Device tab last: its title turns from grey to blue, the others stay grey */
    private void tabs(MainActivity main, String state) throws IOException {
        CommonTabLayout bar = main.findViewById(R.id.tabLayout);
        // The order 1, 3, 0, 2 leaves the Device tab (index 2) for last, so the Device checks
        // after tabs() see that tab selected, while every tab's title is still checked on the way.
        for (int i : new int[]{1, 3, 0, 2}) {
            ((ViewGroup) bar.getChildAt(0)).getChildAt(i).performClick();
            // Idling lets the tab switch and the title color change take effect before drawing and
            // reading colors.
            ShadowLooper.idleMainLooper();
            draw(main.getWindow().getDecorView(), state + "-tab" + i);
            int selected = bar.getTitleView(i).getCurrentTextColor();
            assertEquals(main.getColor(R.color.colorPrimary), selected);
            // (i + 1) % 4 is the next tab, wrapping from 3 to 0; after tapping tab 2 it checks tab
            // 3, whose grey must differ from the selected blue.
            assertNotEquals(selected, bar.getTitleView((i + 1) % 4).getCurrentTextColor());
        }
    }

    /** the view shows its word (if given) and lies within the window */
    private static void assertOnScreen(Activity screen, int id, int word) {
        View view = screen.findViewById(id);
        // A word of 0 means no text to check; otherwise the view must be a TextView or the cast
        // fails.
        if (word != 0) assertEquals(screen.getString(word), ((TextView) view).getText().toString());
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when no part of the view shows; comparing heights also
        // rejects a view cut off at the window's top or bottom edge.
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }
}
