package app.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import app.flash.FlashStateTracker;

/**
 * The callback for when a photograph has been taken by the user or auto by the system if the flash is on
 */
public interface CaptureListener {

    void restartCamera(Camera mCamera);

    void setCaptureBusy(boolean isCaptureBusy);

    void setLoading(boolean b);

    void showRawImage(byte[] rawData);

    void showPreviewBitmap(Bitmap bitmap);

    void setFlashEnabled(boolean b);

    void setFlash(boolean b, Camera camera);

    void saveImage(Camera camera, String nextImagePath, FlashStateTracker captureSettings);

    void releaseCamera(Camera camera);

    void showThumbnail(Bitmap decodeByteArray);

    /**
     * onCaptureComplete runs before saveImage and restartCamera once the sequence reaches End.
     */
    void onCaptureComplete();

    /**
     * Called after the pause that follows the PictureWithFlash state.
     */
    void onCaptureError();

}
