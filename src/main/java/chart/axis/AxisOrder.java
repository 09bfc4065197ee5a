/*
 * The two orders an axis can have; Axis sets FIRST and picks its layout strategy from it.
 */
package chart.axis;

public enum AxisOrder {
    FIRST, SECOND
}
