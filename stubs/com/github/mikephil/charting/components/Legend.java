// Stand-in for MPAndroidChart's Legend: keeps the legend form it is given.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        LINE
    }

    private LegendForm form;

    // setForm
    public void a(LegendForm form) {
        this.form = form;
    }
}
