/*
 * Declares how an axis holder gets and sets its axis, optionally with an order, plus its owner,
 * first and second axes.
 */
package chart.axis.option;

import chart.axis.Axis;
import chart.axis.AxisOrder;

/**
 * Represents a parent of an axis.
 * 
 *
 */
public interface AxisHolder {
    Axis getAxis();
    
    void setAxis(Axis axis);
    
    void setAxis(Axis axis, AxisOrder order);
    
    Axis getOwner();

    Axis getFirstAxis();

    Axis getSecondAxis();
}
