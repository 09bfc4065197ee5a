/*
 * Adds a camera preparation step that PreviewSurfaceWithReset runs between attaching the holder
 * and applying parameters.
 */
package app.preview.surface;

public interface ExtendedPreviewCallbacks extends PreviewCallbacks {
    void prepareCamera();
}
