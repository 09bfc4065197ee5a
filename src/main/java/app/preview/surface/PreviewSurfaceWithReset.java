/*
 * Preview surface whose change handler calls prepareCamera after the holder is attached and before
 * parameters are applied; startPreview still runs only on creation.
 */
package app.preview.surface;

import android.content.Context;
import android.view.SurfaceHolder;

public class PreviewSurfaceWithReset extends PreviewSurface  {

    public static final String CLASS_TAG = PreviewSurfaceWithReset.class.getSimpleName();


    public PreviewSurfaceWithReset(Context context, ExtendedPreviewCallbacks callback) {
        super(context, callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            //preview surface does not exist
            return;
        }

        try {
            callback.openCamera();
            callback.updateSettings();
            callback.attachHolder(holder);
            ((ExtendedPreviewCallbacks)callback).prepareCamera();
            callback.applyParameters();

            callback.setCaptureBusy(true);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }
}
