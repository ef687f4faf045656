// Stand-in for MPAndroidChart's XAxis: keeps the settings and label formatter it is given.
package com.github.mikephil.charting.components;

import c.g.b.a.c.g;

public class XAxis {
    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawGridLines = true;
    private XAxisPosition position;
    private g valueFormatter;

    // setDrawGridLines
    public void b(boolean enabled) {
        drawGridLines = enabled;
    }

    // setPosition
    public void a(XAxisPosition position) {
        this.position = position;
    }

    // setValueFormatter
    public void a(g formatter) {
        valueFormatter = formatter;
    }

    public g getValueFormatter() {
        return valueFormatter;
    }
}
