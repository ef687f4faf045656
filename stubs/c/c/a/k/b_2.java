// Stand-in for Android-PickerView's OptionsPickerView (obfuscated c.c.a.k.b): a dialog with one
// wheel of the items; OK hands the chosen index to the listener.
package c.c.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import c.c.a.i.OnOptionsSelectListener;

import java.util.List;

public class b_2 {
    private final Context context;
    private final String title;
    private final int selectOption;
    private final boolean outSideCancelable;
    private final OnOptionsSelectListener listener;
    private List<?> items;
    private AlertDialog dialog;

    public b_2(Context context, String title, int selectOption, boolean outSideCancelable, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.selectOption = selectOption;
        this.outSideCancelable = outSideCancelable;
        this.listener = listener;
    }

    // setPicker
    public void a(List<?> items) {
        this.items = items;
        dialog = null;
    }

    // show
    public void j() {
        if (dialog == null) {
            dialog = create();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private AlertDialog create() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selectOption, texts.length - 1)));
        // Only one wheel is built, so OK always reports 0 for the second and third options; the
        // library reports each of its three wheel positions.
        AlertDialog created = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOptionsSelect(wheel.getValue(), 0, 0, wheel))
                .create();
        created.setCanceledOnTouchOutside(outSideCancelable);
        return created;
    }
}
