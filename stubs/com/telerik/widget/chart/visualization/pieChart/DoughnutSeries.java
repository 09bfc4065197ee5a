/*
 * Stand-in for the commercial chart library's doughnut series (not served anywhere): the engine's
 * pie series whose slices leave a hole of innerRadiusFactor times the radius.
 */
package com.telerik.widget.chart.visualization.pieChart;

import app.chart.pie.PieSeries;
import app.chart.pie.PieSlice;

public class DoughnutSeries extends PieSeries {

    public float innerRadiusFactor = 0.5f;

    @Override
    public PieSlice createSlice() {
        PieSlice slice = super.createSlice();
        slice.innerRadiusFactor = innerRadiusFactor;
        return slice;
    }
}
