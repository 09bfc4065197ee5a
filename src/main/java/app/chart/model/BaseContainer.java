package app.chart.model;

import app.observable.geom.Rect2;

/**
 * Node with children. accept decides which nodes may join; the insert and remove hooks run after
 * each change of the child list.
 */
public abstract class BaseContainer extends ChartNode {

    public ChildList<ChartNode> children = new ChildList<ChartNode>(this);

    public FilterResult accept(ChartNode node) {
        return FilterResult.ACCEPT;
    }

    public void onInserted(int index, ChartNode node) {
    }

    public void onRemoved(int index, ChartNode node) {
    }

    public Rect2 layoutSelf(Rect2 rect) {
        bounds = rect;
        return layoutChildren(rect);
    }

    public Rect2 layoutChildren(Rect2 rect) {
        return rect;
    }

    @Override
    public void updateLayout() {
        for (ChartNode child : children)
            child.updateLayout();
    }
}
