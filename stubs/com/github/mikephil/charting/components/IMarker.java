// Stand-in for MPAndroidChart's IMarker: the type a chart's marker view is set as.
package com.github.mikephil.charting.components;

public interface IMarker {
}
