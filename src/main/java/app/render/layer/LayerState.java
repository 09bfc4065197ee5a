package app.render.layer;

/**
 * State handed to a layer on update.
 */
public class LayerState {
}
