package app.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionSheetDialogTest {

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

    @Test
    public void showsItemsAndReportsChosenIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] chosen = {-1};
        new ActionSheetDialog.Builder(activity)
                .setItems("Camera", "Album")
                .setCancelText("Cancel")
                .setOnItemClickListener((dialog, itemId, item) -> chosen[0] = itemId)
                .show2();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActionSheetDialog);
        assertTrue(dialog.isShowing());
        List<Button> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        assertEquals(3, buttons.size());
        assertEquals("Camera", buttons.get(0).getText().toString());
        assertEquals("Album", buttons.get(1).getText().toString());
        assertEquals("Cancel", buttons.get(2).getText().toString());

        buttons.get(1).performClick();
        assertEquals(1, chosen[0]);
    }
}
