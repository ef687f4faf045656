/*
 * Adds nothing to MarkerView; it only passes the context and the layout resource to the
 * MPAndroidChart base class.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 折线图的标记视图，内容来自传入的布局
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
