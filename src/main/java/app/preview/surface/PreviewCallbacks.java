/*
 * Camera operations a PreviewSurface calls, in fixed orders, as its surface is created, changed
 * and destroyed.
 */
package app.preview.surface;

import android.view.SurfaceHolder;

public interface PreviewCallbacks {

    void openCamera();

    void releaseCamera();

    void applyParameters();

    void updateSettings();

    void attachHolder(SurfaceHolder holder);

    void startPreview();

    void setCaptureBusy(boolean busy);
}
