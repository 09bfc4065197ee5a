package app.chart.model;

import app.chart.core.LoadState;
import app.chart.layout.DataPlot;
import app.chart.model.event.AttributeChange;
import app.chart.render.Renderer;
import app.observable.geom.Rect2;

import java.util.HashMap;

/**
 * Base of every node of the chart tree: its place in the parent, its bounds, and the one store of
 * keyed attributes. A change of an attribute is reported to onAttributeChanged.
 */
public abstract class ChartNode {

    public boolean isChartElement;

    public int index = -1;

    public Rect2 bounds = Rect2.zero();

    public boolean visible = true;

    public boolean active;

    public LoadState loadState;

    public BaseContainer parent;

    /**
     * The plot this node belongs to; set when the node joins a child list.
     */
    public DataPlot plot;

    public final HashMap<Integer, Object> properties = new HashMap<Integer, Object>();

    public void setAttribute(int key, Object value) {
        properties.put(key, value);
        onAttributeChanged(new AttributeChange(key, value));
    }

    public Object getAttribute(int key) {
        return properties.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(int key, T defaultValue) {
        Object value = properties.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public void clearAttribute(int key) {
        if (properties.remove(key) != null)
            onAttributeChanged(new AttributeChange(key, null));
    }

    public void onAttributeChanged(AttributeChange change) {
    }

    public boolean hasOwner() {
        return parent != null;
    }

    public BaseContainer getOwner() {
        return parent;
    }

    public Renderer getHost() {
        return plot == null ? null : plot.renderer;
    }

    public void update() {
    }

    public void requestUpdate() {
        update();
    }

    public boolean isReady() {
        return loadState == LoadState.LOADED;
    }

    public void setBounds(Rect2 bounds) {
        this.bounds = bounds;
        applyBounds(bounds);
    }

    public Rect2 applyBounds(Rect2 bounds) {
        return bounds;
    }

    public void clearIndex() {
        index = -1;
    }

    public Rect2 layout(Rect2 rect) {
        bounds = rect;
        return rect;
    }

    public void updateLayout() {
    }

    public void markLayoutDirty() {
        requestUpdate();
    }
}
