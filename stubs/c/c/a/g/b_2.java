// Stand-in for Android-PickerView's TimePickerBuilder (obfuscated c.c.a.g.b). The picker is a plain
// dialog, so the colour and size setters leave the platform look as it is.
package c.c.a.g;

import android.content.Context;

import c.c.a.i.OnTimeSelectListener;
import c.c.a.k.c_2;

import java.util.Calendar;

public class b_2 {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;
    private String cancelText;
    private String submitText;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private boolean outSideCancelable = true;

    public b_2(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // setTitleText
    public b_2 c(String title) {
        this.title = title;
        return this;
    }

    // setCancelText
    public b_2 a(String text) {
        cancelText = text;
        return this;
    }

    // setSubmitText
    public b_2 b(String text) {
        submitText = text;
        return this;
    }

    // setDate
    public b_2 a(Calendar date) {
        this.date = date;
        return this;
    }

    // setRangDate
    public b_2 a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    // setType: which of year, month, day, hour, minute, second are shown; the dialog shows the date
    public b_2 a(boolean[] type) {
        return this;
    }

    // setOutSideCancelable
    public b_2 a(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    // setTitleSize
    public b_2 c(int size) {
        return this;
    }

    // setContentTextSize
    public b_2 g(int size) {
        return this;
    }

    // isDialog
    public b_2 b(boolean dialog) {
        // Ignored here, since this stub always builds an AlertDialog; the library uses the flag to
        // choose a dialog or an in-window picker.
        return this;
    }

    // setTitleColor
    public b_2 b(int color) {
        return this;
    }

    // setSubmitColor
    public b_2 d(int color) {
        return this;
    }

    // setCancelColor
    public b_2 e(int color) {
        return this;
    }

    // setTitleBgColor
    public b_2 f(int color) {
        return this;
    }

    // setBgColor
    public b_2 a(int color) {
        return this;
    }

    // build
    public c_2 a() {
        return new c_2(context, title, cancelText, submitText, date, startDate, endDate, outSideCancelable, listener);
    }
}
