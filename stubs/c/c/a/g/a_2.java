// Stand-in for Android-PickerView's OptionsPickerBuilder (obfuscated c.c.a.g.a). The picker is a plain
// dialog, so the colour and size setters leave the platform look as it is.
package c.c.a.g;

import android.content.Context;

import c.c.a.i.OnOptionsSelectListener;
import c.c.a.k.b_2;

public class a_2 {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;
    private int selectOption;
    private boolean outSideCancelable = true;

    public a_2(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // setTitleText
    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    // setSelectOptions
    public a_2 f(int option) {
        selectOption = option;
        return this;
    }

    // setOutSideCancelable
    public a_2 a(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    // setTitleSize
    public a_2 c(int size) {
        return this;
    }

    // setDividerColor
    public a_2 d(int color) {
        return this;
    }

    // setBgColor
    public a_2 a(int color) {
        return this;
    }

    // setTitleBgColor
    public a_2 i(int color) {
        return this;
    }

    // setTextColorOut
    public a_2 j(int color) {
        return this;
    }

    // setTitleColor
    public a_2 b(int color) {
        return this;
    }

    // setSubmitColor
    public a_2 g(int color) {
        return this;
    }

    // setTextColorCenter
    public a_2 h(int color) {
        return this;
    }

    // isDialog
    public a_2 b(boolean dialog) {
        // Ignored here, since this stub always builds an AlertDialog; the library uses the flag to
        // choose a dialog or an in-window picker.
        return this;
    }

    // setTextXOffset
    public a_2 e(int offset) {
        return this;
    }

    // build
    public b_2 a() {
        return new b_2(context, title, selectOption, outSideCancelable, listener);
    }
}
