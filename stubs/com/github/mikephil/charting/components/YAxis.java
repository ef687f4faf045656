// Stand-in for MPAndroidChart's YAxis: keeps its range and settings.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private float axisMaximum;
    private float axisMinimum;

    // setEnabled
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    // setDrawGridLines
    public void b(boolean enabled) {
        drawGridLines = enabled;
    }

    // setAxisMaximum
    public void a(float max) {
        axisMaximum = max;
    }

    // setAxisMinimum
    public void b(float min) {
        axisMinimum = min;
    }

    // getAxisMinimum
    public float j() {
        return axisMinimum;
    }
}
