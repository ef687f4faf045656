/*
 * Opens the profile screen under Robolectric, clicks its icon row and checks the action sheet that
 * appears: a showing ActionSheetDialog with exactly three buttons labelled camera, album and
 * cancel in that order. The buttons are found by walking the dialog's view tree, so the order
 * asserted is layout order. Clicking the album button must start an activity with the
 * OPEN_DOCUMENT action.
 */
package app.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    /**
     * Depth-first walk that appends every Button in child-index order, so out lists the buttons as
     * they appear in the layout; views that are neither Buttons nor ViewGroups are skipped.
     */
    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i), out);
            }
        }
    }

    /** The profile screen's icon row opens the sheet; its second item opens the album. */
    @Test
    public void profileIconSheetShowsItsItemsAndOpensTheAlbum() {
        // Grants the media and all-files permissions to the test application before the screen is
        // created, and addExternalDir gives the emulated environment an external directory named
        // sdcard.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.user_info_icon_layout).performClick();

        // getLatestDialog returns the most recently created dialog, so no other dialog may be
        // created between the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActionSheetDialog);
        assertTrue(dialog.isShowing());
        List<Button> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        // Counts buttons anywhere in the decor view, so any extra button in the sheet's layout
        // would break this count and the positions below.
        assertEquals(3, buttons.size());
        assertEquals(screen.getString(R.string.camera), buttons.get(0).getText().toString());
        assertEquals(screen.getString(R.string.album), buttons.get(1).getText().toString());
        assertEquals(screen.getString(R.string.cancel), buttons.get(2).getText().toString());

        buttons.get(1).performClick();
        // getNextStartedActivity returns the oldest start not yet consumed, so the album click
        // must be the first activity start since setup.
        assertEquals("android.intent.action.OPEN_DOCUMENT", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
