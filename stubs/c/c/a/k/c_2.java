// Stand-in for Android-PickerView's TimePickerView (obfuscated c.c.a.k.c): a date dialog; the
// submit button hands the chosen day to the listener.
package c.c.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import c.c.a.i.OnTimeSelectListener;

import java.util.Calendar;

public class c_2 {
    private final Context context;
    private final String title;
    private final String cancelText;
    private final String submitText;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final boolean outSideCancelable;
    private final OnTimeSelectListener listener;
    private AlertDialog dialog;

    public c_2(Context context, String title, String cancelText, String submitText, Calendar date,
               Calendar startDate, Calendar endDate, boolean outSideCancelable, OnTimeSelectListener listener) {
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        this.startDate = startDate;
        this.endDate = endDate;
        this.outSideCancelable = outSideCancelable;
        this.listener = listener;
    }

    // show
    public void j() {
        if (dialog == null) {
            dialog = create();
        }
        dialog.show();
    }

    private AlertDialog create() {
        DatePicker picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        AlertDialog created = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .setPositiveButton(submitText != null ? submitText : context.getString(android.R.string.ok), (d, which) -> {
                    // Only year, month and day come from the picker, so hour, minute and second
                    // stay those of the starting date (the current time when none was set); the
                    // library takes them from its own wheels.
                    date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    listener.onTimeSelect(date.getTime(), picker);
                })
                .create();
        created.setCanceledOnTouchOutside(outSideCancelable);
        return created;
    }
}
