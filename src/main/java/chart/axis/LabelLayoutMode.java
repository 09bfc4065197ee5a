/*
 * Where labels sit relative to the axis; Axis.getLabelLayoutMode defaults to OUTER.
 */
package chart.axis;

public enum LabelLayoutMode {
    OUTER, INNER
}
