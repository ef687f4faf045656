// Stand-in for MPAndroidChart's LineData: the list of line data sets a chart shows.
package com.github.mikephil.charting.data;

import c.g.b.a.e.b.f_2;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<f_2> dataSets;

    public LineData(List<f_2> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    // getDataSetCount
    public int b() {
        return dataSets.size();
    }

    // getDataSetByIndex
    public f_2 a(int index) {
        return dataSets.get(index);
    }

    // notifyDataChanged: nothing is cached from the sets, so nothing needs recomputing
    public void j() {
    }
}
