/*
 * Empty marker interface; implementing it adds only a type.
 */
package app.chart.util;

public interface ChartMarker
{
}
