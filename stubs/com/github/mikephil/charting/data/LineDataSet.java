// Stand-in for MPAndroidChart's LineDataSet: keeps its entries and the style it is given.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import c.g.b.a.c.e_2;
import c.g.b.a.e.b.f_2;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements f_2 {
    private List<Entry> values;
    private final String label;
    private boolean drawIcons = true;
    private boolean dashedLine;
    private int color;
    private int circleColor;
    private float lineWidth;
    private float circleRadius;
    private boolean drawCircleHole = true;
    private float formLineWidth;
    private DashPathEffect formLineDashEffect;
    private float formSize;
    private float valueTextSize;
    private boolean drawValues = true;
    private boolean drawFilled;
    private e_2 fillFormatter;
    private Drawable fillDrawable;
    private int fillColor;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    // setValues
    public void a(List<Entry> values) {
        // The set's ranges are not recomputed here, where MPAndroidChart's setValues also calls
        // notifyDataSetChanged.
        this.values = values;
    }

    // notifyDataSetChanged: nothing is cached from the entries
    public void H0() {
    }

    // setDrawIcons
    public void a(boolean enabled) {
        drawIcons = enabled;
    }

    // disableDashedLine
    public void K0() {
        dashedLine = false;
    }

    // setColor
    public void f(int color) {
        this.color = color;
    }

    // setCircleColor
    public void h(int color) {
        circleColor = color;
    }

    // setLineWidth
    public void e(float width) {
        // Kept as given, where MPAndroidChart clamps the width to 0–10 and converts it from dp to
        // pixels.
        lineWidth = width;
    }

    // setCircleRadius
    public void f(float radius) {
        // Kept as given, where MPAndroidChart converts the radius from dp and ignores radii below
        // 1.
        circleRadius = radius;
    }

    // setDrawCircleHole
    public void d(boolean enabled) {
        drawCircleHole = enabled;
    }

    // setFormLineWidth
    public void b(float width) {
        formLineWidth = width;
    }

    // setFormLineDashEffect
    public void a(DashPathEffect effect) {
        formLineDashEffect = effect;
    }

    // setFormSize
    public void c(float size) {
        formSize = size;
    }

    // setValueTextSize
    public void d(float size) {
        valueTextSize = size;
    }

    // setDrawValues
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    // setDrawFilled
    public void c(boolean enabled) {
        drawFilled = enabled;
    }

    // setFillFormatter
    public void a(e_2 formatter) {
        fillFormatter = formatter;
    }

    // setFillDrawable
    public void a(Drawable drawable) {
        fillDrawable = drawable;
    }

    // setFillColor
    public void g(int color) {
        fillColor = color;
    }
}
