package app.render.layer;

/**
 * Context of one layout pass of a series.
 */
public class RenderContext {
}
