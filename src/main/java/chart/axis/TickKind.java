/*
 * Major or minor tick; Axis.updateTicks treats every tick as MAJOR.
 */
package chart.axis;

public enum TickKind {
    MAJOR, MINOR
}
