/*
 * Handles each JPEG the camera delivers during a flash capture sequence whose step is kept in
 * captureSettings.stateMachine. It can write a copy of the bytes to a file on SharedPool, then
 * reads the camera's flash mode, turns the flash off and stops the preview. It decodes the image
 * for the listener based on the state before the shot, then fires the state machine with the flash
 * mode. The state after firing decides the ending: End completes the capture and restarts the
 * camera, while a state still at PictureWithFlash releases the camera and reports an error.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.concurrent.SharedPool;
import app.flash.FlashStateTracker;
import app.flash.FlashStateTracker.CaptureState;
import app.flash.FlashStateTracker.FlashMode;
import app.imagesave.ByteWriteTask;
import app.imagesave.ImageFileUtils;
import app.preview.surface.StateListener;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

public class PhotoCaptureCallback implements Camera.PictureCallback {
    public static final String TAG = PhotoCaptureCallback.class.getSimpleName();

    public CaptureListener listener;
    public FlashStateTracker captureSettings;
    public BitmapFactory.Options previewOptions;
    public BitmapFactory.Options fullOptions;
    public BitmapFactory.Options rawOptions;
    public StateListener imageSaver;
    public Context context;
    public String filePrefix;
    public WeakReference<Handler> handlerRef;
    public boolean shouldSave;
    public String fileSuffix;

    public PhotoCaptureCallback(Context context, CaptureListener listener, StateListener imageSaver,
                                FlashStateTracker captureSettings, BitmapFactory.Options previewOptions,
                                BitmapFactory.Options fullOptions, BitmapFactory.Options rawOptions,
                                String filePrefix, Handler handler, boolean shouldSave,
                                String fileSuffix) {
        this.listener = listener;
        this.captureSettings = captureSettings;
        this.previewOptions = previewOptions;
        this.fullOptions = fullOptions;
        this.rawOptions = rawOptions;
        this.imageSaver = imageSaver;
        this.context = context;
        this.filePrefix = filePrefix;
        this.handlerRef = new WeakReference<Handler>(handler);
        this.shouldSave = shouldSave;
        this.fileSuffix = fileSuffix;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Cleared before any other work, so these flags are reset on every path, including the one
        // ending in onCaptureError.
        listener.setCaptureBusy(false);
        listener.setLoading(false);

        // Read before fire, so the file name and the decode branch both use the state this picture
        // was taken in.
        CaptureState captureState = captureSettings.stateMachine.getState();

        if (shouldSave) {
            // For enums, compareTo returning 0 means the same constant. For example, fileSuffix
            // "A" gives "A_CP_" for a flash shot and the other suffix otherwise.
            String captureMethod = captureState.compareTo(CaptureState.PictureWithFlash) == 0 ? "_CP_" : "_Scrypto_";
            try {
                File captureFile = ImageFileUtils.createOutputFile(context, "stcode", "image",
                        filePrefix, fileSuffix + captureMethod, "jpg");
                // The task gets its own copy of the bytes because data is still handed to the
                // listener below while the write runs on the pool. The context is held weakly so a
                // queued write does not keep it alive. A failure to create the file is only
                // logged, and the capture continues.
                SharedPool.execute(new ByteWriteTask(captureFile, Arrays.copyOf(data, data.length),
                        new WeakReference<Context>(context)));
            } catch (IOException e) {
                Log.e(TAG, StringUtils.newBuilderFrom("onPictureTaken: something wrong :").append(e.getMessage()).toString());
            }

        }

        // Stays NoFlash for a null camera, a camera without flash mode and for any flash mode other than off or on.
        FlashMode flashMode = FlashMode.NoFlash;
        if (camera != null) {
            // valueOf turns the null mode of a camera without flash into "null", which matches no case.
            switch (String.valueOf(camera.getParameters().getFlashMode())) {
                case Camera.Parameters.FLASH_MODE_OFF:
                    flashMode = FlashMode.NoFlash;
                    break;
                case Camera.Parameters.FLASH_MODE_ON:
                    flashMode = FlashMode.Flash;
                    break;
            }

            // Turns the flash off, cycles the preview and leaves it stopped with no preview
            // callback. The End branch's restartCamera or the PictureWithFlash branch's
            // startPreview starts it again.
            listener.setFlash(false, camera);
            listener.setFlashEnabled(false);
            camera.stopPreview();
            camera.startPreview();
            camera.stopPreview();
            camera.setPreviewCallback(null);
        }

        // The flash-state frame is decoded with fullOptions and shown as the preview. The no-flash
        // frame is decoded with previewOptions and shown as a thumbnail. Raw bytes are passed on
        // only when rawOptions is non-null, and both branches pass the detected flashMode to
        // stateMachine.fire.
        if (captureState.compareTo(CaptureState.PictureWithFlash) == 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, this.fullOptions);
            listener.showPreviewBitmap(bitmap);

            if (rawOptions != null) {
                listener.showRawImage(data);
            }

            // change the state to indicate that the picture with or without flash
            // has been taken
            captureSettings.stateMachine.fire(flashMode);
        } else if (captureState.compareTo(CaptureState.PictureWithoutFlash) == 0) {
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length, this.previewOptions);
            listener.showThumbnail(decodeByteArray);

            if (rawOptions != null) {
                listener.showRawImage(data);
            }

            captureSettings.stateMachine.fire(flashMode);
        }

        // Read after fire, so it shows where fire moved the machine. A state other than End or
        // PictureWithFlash leaves the camera with its preview stopped.
        final FlashStateTracker.CaptureState latestState = captureSettings.stateMachine.getState();
        if (latestState.compareTo(CaptureState.End) == 0) {
            if (imageSaver != null) {
                // The handler is held weakly and may already be gone; message 281 is then skipped,
                // but imageSaver still receives onReady and then onClosed, in that order.
                if (handlerRef.get() != null) {
                    Message message = handlerRef.get().obtainMessage(281);
                    handlerRef.get().sendMessage(message);
                }
                imageSaver.onReady();
                imageSaver.onClosed();
            }

            // onCaptureComplete runs before saveImage, which gets a fresh path from
            // ImageFileUtils.nextImagePath() along with the same captureSettings.
            listener.onCaptureComplete();
            listener.saveImage(camera, ImageFileUtils.nextImagePath(), captureSettings);
            listener.restartCamera(camera);
        } else if (latestState.compareTo(CaptureState.PictureWithFlash) == 0) {
            // Still at PictureWithFlash after fire means the sequence did not advance. The camera
            // is released and its preview restarted, then the calling thread waits before
            // reporting onCaptureError.
            listener.releaseCamera(camera);
            camera.startPreview();
            try {
                // Waits 100 ms by default, and 1000 ms or 500 ms for the device models listed. An
                // interrupt only prints the stack trace, and onCaptureError still runs.
                int time = 100;
                switch (Build.MODEL) {
                    case "MI 4C":
                        time = 1000;
                        break;
                    case "Redmi Note 3":
                        time = 1000;
                        break;
                    case "MI 5":
                        time = 1000;
                        break;
                    case "Moto G (4)":
                        time = 500;
                        break;
                }
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            listener.onCaptureError();
        }
    }
}
