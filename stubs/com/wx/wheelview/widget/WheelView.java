// Stand-in for wx WheelView: the platform's NumberPicker showing the wheel data; the listener hears
// each item the user stops on.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import c.q.a.a.a_2;

import java.util.List;

public class WheelView<T> extends NumberPicker {
    public enum Skin {
        None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    // Unset values are -1. The obfuscated names c, d, e, f stand for textColor, selectedTextColor,
    // textSize and selectedTextSize; callers use either set.
    public static class WheelViewStyle {
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public int c = -1;
        public int d = -1;
        public int e = -1;
        public int f = -1;
    }

    private a_2 adapter;
    private List<T> data;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelAdapter(a_2 adapter) {
        this.adapter = adapter;
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = adapter != null ? adapter.getText(data.get(i)) : String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length > 0 ? texts : null);
        setWrapSelectorWheel(false);
    }

    public void setSelection(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    public int getCurrentPosition() {
        return getValue();
    }

    /**
     * Only the selected text colour and size are applied, and to every item; textColor and
     * textSize are ignored, while the library styles the selected item and the others apart.
     */
    public void setStyle(WheelViewStyle style) {
        int color = style.selectedTextColor != -1 ? style.selectedTextColor : style.d;
        int size = style.selectedTextSize != -1 ? style.selectedTextSize : style.f;
        if (color != -1) {
            setTextColor(color);
        }
        if (size > 0) {
            setTextSize(size);
        }
    }

    /**
     * Ignored here; the library's setSkin changes the wheel's look.
     */
    public void setSkin(Skin skin) {
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (this.listener != null && data != null && newVal < data.size()) {
                this.listener.onItemSelected(newVal, data.get(newVal));
            }
        });
    }
}
