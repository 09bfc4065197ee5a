package app.chart.series;

import app.chart.element.CategoryValueElement;
import app.chart.plot.StackElement;
import chart.axis.Axis;
import chart.axis.option.Orientation;

import java.util.ArrayList;

/**
 * Stacks of one categorical series as the plot arranges them; orientation is the direction the
 * series' bars grow in.
 */
public class CategoryLayout {
    public Orientation orientation;
    public final ArrayList<ArrayList<CategoryValueElement>> stacks = new ArrayList<ArrayList<CategoryValueElement>>();

    public CategoryLayout(StackElement<?> series) {
        orientation = series.getProperty(Axis.PLOT_DIRECTION, Orientation.VERTICAL);
    }

    public void startStack(CategoryValueElement element) {
        stacks.add(new ArrayList<CategoryValueElement>());
    }

    public void addElement(CategoryValueElement element) {
        stacks.get(stacks.size() - 1).add(element);
    }
}
