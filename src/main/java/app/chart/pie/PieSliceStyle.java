/*
 * Fill, border and stroke settings that PieSeries cycles through by slice.
 */
package app.chart.pie;

public class PieSliceStyle {

    public int fillColor;
    public int borderColor;
    public float borderWidth;
    public float outlineWidth;
    
}
