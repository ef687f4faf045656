// Stand-in for MPAndroidChart's ViewPortHandler: keeps the touch matrix it is given.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();

    // refresh
    public Matrix a(Matrix newMatrix, View chart, boolean invalidate) {
        // The matrix is taken as given, where MPAndroidChart first limits its scale and
        // translation to the content area.
        matrixTouch.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return matrixTouch;
    }
}
