// Stand-in for MPAndroidChart's Description: keeps whether the chart description is shown.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    // setEnabled
    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
