/*
 * Where a tick falls in the tick list: updateTicks marks the first FIRST, the last LAST when there
 * are two or more, and the rest INNER.
 */
package chart.axis;

public enum TickPosition {
    FIRST, INNER, LAST
}
