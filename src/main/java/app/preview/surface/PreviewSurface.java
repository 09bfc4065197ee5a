/*
 * Drives the camera through PreviewCallbacks as its surface is created, changed and destroyed.
 * Creation attaches the holder, applies parameters and starts preview. Each change opens the
 * camera, updates settings, reattaches, reapplies and marks capture busy. Destruction or release
 * unregisters the view and releases the camera.
 */
package app.preview.surface;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * This view represents always running preview.
 */
public class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = PreviewSurface.class.getSimpleName();


    public SurfaceHolder holder;
    public PreviewCallbacks callback;

    public PreviewSurface(Context context, PreviewCallbacks callback) {
        super(context);

        holder = getHolder();
        holder.addCallback(this);

        // Deprecated and ignored on newer platforms, which set the type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.callback = callback;

        setZOrderOnTop(false);
    }

    /**
     * Release preview by invoking surfaceDestroyed.
     */
    public void release() {
        // Also unregisters this view, so later surface events no longer reach the callbacks.
        if (holder != null)
            this.surfaceDestroyed(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            //preview surface does not exist
            return;
        }

        // Exceptions are printed and swallowed, so a failing step skips the rest without stopping
        // the view.
        try {
            callback.openCamera();

            callback.updateSettings();
            callback.attachHolder(holder);
            callback.applyParameters();
            callback.setCaptureBusy(true);

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // No openCamera here; surfaceCreated comes before surfaceChanged.
        callback.attachHolder(holder);
        callback.applyParameters();
        callback.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.removeCallback(this);
        callback.releaseCamera();
    }
}
