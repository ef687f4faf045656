/*
 * Shows text in the DIN Condensed Bold font bundled in the app's assets, applied by each of the
 * three constructors.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DINCondensedBoldTextView extends AppCompatTextView {
    public DINCondensedBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public DINCondensedBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public DINCondensedBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    /**
     * Each instance reads the font file anew from assets, and Typeface.createFromAsset throws if
     * the file is missing.
     */
    private void applyTypeface(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedBold.ttf"));
    }
}
