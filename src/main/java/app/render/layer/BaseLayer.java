/*
 * Base for chart layers with mostly no-op hooks: attach forwards to onAttached, processData
 * returns a zero size for null data and otherwise delegates to handleData, and update calls the
 * subclass's refresh. Drawing, callback and release hooks are empty, so subclasses override only
 * what they need.
 */
package app.render.layer;

import android.graphics.Canvas;
import app.observable.geom.Size;
import app.chart.element.ChartElement;
import app.render.core.contract.ChartLayer;
import app.render.event.RenderCallback;

public abstract class BaseLayer implements ChartLayer {
    public boolean visible = true;
    public LayerState state = new LayerState();
    public boolean dirty = false;
    public boolean enabled = true;

    @Override
    public void attach(ChartElement chartContainer) {
        this.onAttached(chartContainer);
    }

    public void onAttached(ChartElement chartContainer) {
    }

    public Size handleData(ChartElement chartContainer, Object data) {
        return Size.zero();
    }

    /**
     * The given state is not stored here; only refresh runs.
     */
    public void update(LayerState state) {
        this.refresh();
    }

    // Missing data yields an empty size without reaching handleData.
    @Override
    public Size processData(ChartElement o, Object data) {
        if (data == null) {
            return Size.zero();
        }
        return handleData(o, data);
    }

    public abstract String getName();

    public abstract void refresh();

    public void draw(Canvas canvas) {

    }

    public void drawForeground(Canvas canvas) {

    }

    public void setCallback(RenderCallback callback) {

    }

    public void release() {

    }
}
