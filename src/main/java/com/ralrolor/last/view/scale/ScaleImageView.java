/*
 * Adds no behaviour to AppCompatImageView; its two constructors only pass their arguments on, so
 * the view can be built from code or inflated from layout XML.
 */
package com.ralrolor.last.view.scale;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
