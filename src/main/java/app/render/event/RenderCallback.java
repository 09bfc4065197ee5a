package app.render.event;

/**
 * Callback a layer may be given by its chart.
 */
public interface RenderCallback {
}
