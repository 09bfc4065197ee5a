/*
 * A concrete Tick with no added state, passing value, location and index straight to Tick.
 */
package chart.axis;

public class LabelTick extends Tick {

    public LabelTick(double value, double location, int index) {
        super(value, location, index);
    }
}
