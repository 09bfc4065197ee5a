/*
 * Runs a Camera1 capture screen. onResume opens the camera, registers zone descriptors with the AI
 * detector, picks the preview and picture sizes and attaches a PreviewSurface, and onPause
 * releases all of it. A capture flows from the camera button, which arms isFocusRequested and
 * launches autofocus, to onAutoFocus and then onCaptureError, which calls takePicture with a
 * PhotoCaptureCallback built from the BitmapFactory options that startPreview prepared.
 * showRawImage, showPreviewBitmap and showThumbnail store picture data in fields that
 * onCaptureComplete and saveImage read, and showError restores the preview. Two shared
 * AtomicBooleans gate the flow: isAutoFocusReady lets the button start a capture, and
 * isFocusRequested marks a focus that should end in a picture.
 */
package com.prinolin.scrypto.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.CaptureListener;
import app.camera.PhotoCaptureCallback;
import app.camera.preview.CameraPreviewActivity;
import app.camera2.CameraUtils;
import app.camera2.SensorFormat;
import app.flash.FlashStateTracker;
import app.model.ZoneDefinition2;
import app.model.ZoneParams;
import app.model.ZoneType;
import app.preview.surface.PreviewCallbacks;
import app.preview.surface.PreviewSurface;
import app.preview.overlay.ResultOverlay;
import app.sensor.ShakeListener;
import app.sensor.detect.ShakeDetector;
import app.util.StringUtils;
import app.navigation.ActivityNavigator;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.view.AspectRatioImageView;
import com.nortavel.AI;
import com.proveck.belkin.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera1 screen: the camera button arms isFocusRequested and starts autofocus, and a successful focus
 * then takes the picture. Preview frames arrive through one reused callback buffer.
 */
public class Camera1ManualPictureTakingActivity extends CameraPreviewActivity implements PreviewCallbacks, Camera.PreviewCallback, CaptureListener, ShakeListener {

    public static final String LOG_TAG = Camera1ManualPictureTakingActivity.class.getSimpleName();

    public ImageButton flashButton;
    public TextView debugTitleView;
    /**
     * Raw picture bytes stored by showRawImage. onCaptureComplete returns early while this is null
     * and otherwise decodes it into capturedImageView.
     */
    public byte[] capturedBytes;
    public ImageView capturedImageView;
    public ImageView previewCloseButton;
    public ImageButton cameraButton;

    /**
     * Posted on uiHandler 800 ms after onResume or showError when previewRunning is set, to
     * refocus once the preview is back. onPause removes it so it cannot fire after the camera is
     * released.
     */
    public Runnable restartPreviewRunnable = new Runnable() {

        @Override
        public void run() {
            launchAutoFocus();
        }
    };

    /**
     * Exposes lastUserMessage, the text that the result-image click opens and that resetState
     * clears.
     */
    public static String getResultTextOf(Camera1ManualPictureTakingActivity ca) {
        return ca.lastUserMessage;
    }

    /**
     * Returns the shared isAutoFocusReady object itself, so the camera button reads the live value
     * that setCaptureBusy and showError write.
     */
    public static AtomicBoolean getCapturingFlag(Camera1ManualPictureTakingActivity ca) {
        return ca.isAutoFocusReady;
    }

    @Override
    public String getRefreshRate() {
        return configManager.getXmlVersion();
    }

    @Override
    public void showScanning() {
        // Only an INVISIBLE bar is shown; a bar that is GONE or already VISIBLE is left alone.
        if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startCamera() {
        // Each string preference is parsed here, so a non-numeric stored value throws
        // NumberFormatException. motion_sensor_threshold lands in zoomLevel, which onResume passes
        // to ShakeDetector. web_redirection lands in isFlashOff, which showError uses to decide
        // whether the result image appears.
        minRecognitionLines = Integer.valueOf(preferences.getString("min_recognition_lines", "30"));
        Integer.valueOf(preferences.getString("min_preview_lines", "5")).intValue();
        zoomLevel = Float.valueOf(preferences.getString("motion_sensor_threshold", "1.0"));
        debugMode = preferences.getBoolean("debug_mode", false);
        isFlashOff = preferences.getBoolean("web_redirection", true);
        isUploadAllowed = preferences.getBoolean("show_results", false);
        Integer.valueOf(preferences.getString("step_detection", "3"));
        exposureThreshold = Float.valueOf(preferences.getString("shift_threshold", "0.1"));
        isUploadEnabled = preferences.getBoolean("quality_check", true);
    }

    @Override
    public void onScanTimeout() {
        // The buttons come back only once isRestarting (set by showError) and isMessageReceived
        // (set by saveImage) are both true. saveImage also clears isRestarting, so a timeout
        // between saveImage and showError leaves the buttons disabled.
        if (isRestarting && isMessageReceived) {
            enableView(cameraButton);
            enableView(flashButton);
        }
    }

    /**
     * Views are cleared first so that none still shows a bitmap when it is recycled below. Every
     * view registered in onCreate, the buttons included, loses its image drawable.
     */
    public void releaseBitmaps() {

        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(null);
                    imageView.destroyDrawingCache();
                }
            }
        }

        // Each bitmap is recycled only if it is not already recycled, so calls from both onPause
        // and onDestroy do not recycle twice. Nulling the field lets later code see that no bitmap
        // is held.
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        recycleBitmapOptions();


    }

    /**
     * Returns the screen to idle after a failed focus or capture: buttons are enabled, the result
     * image is hidden, and lastUserMessage is cleared. Clearing it means the result-image click
     * does nothing until the message is set again.
     */
    public final void resetState() {
        enableView(flashButton);
        enableView(cameraButton);
        if (resultImageView != null) resultImageView.setVisibility(View.INVISIBLE);
        lastUserMessage = null;
    }

    @Override
    public void setPreviewBitmap(Bitmap previewBitmap) {
        if (previewBitmap != null) {
            Bitmap scaled;
            // Any bitmap not already 267×200 is resized to that size; for example, a 640×480
            // bitmap goes through resizeBitmap and is shown at 267×200. An exact match is shown as
            // is, and a null bitmap hides the view instead.
            if (previewBitmap.getWidth() != 267 || previewBitmap.getHeight() != 200) {
                scaled = ActivityNavigator.resizeBitmap(previewBitmap, 267, 200);
            } else {
                scaled = previewBitmap;
            }
            aspectPreviewImage.setImageBitmap(scaled);
            aspectPreviewImage.setVisibility(View.VISIBLE);
        } else {
            aspectPreviewImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void startPreview() {

        // Builds the decode options that onCaptureError hands to PhotoCaptureCallback, so this
        // must run after onResume has set previewSize and before any capture. inBitmap makes
        // BitmapFactory decode into this preallocated bitmap, which is sized to previewSize, the
        // still-picture dimensions.
        reusableOptions = new BitmapFactory.Options();
        reusableOptions.inPreferredConfig = ARGB_CONFIG;
        reusableOptions.inSampleSize = 1;
        reusableOptions.inBitmap = Bitmap.createBitmap(previewSize.width, previewSize.height, ARGB_CONFIG);


        // The second reusable bitmap is allocated only when the flash tracker's states include the
        // with-flash picture. Otherwise previewOptions keeps whatever it held before.
        if (flashStateMachine.flashStates.contains(FlashStateTracker.CaptureState.PictureWithFlash)){
            previewOptions = new BitmapFactory.Options();
            previewOptions.inPreferredConfig = defaultBitmapConfig;
            previewOptions.inSampleSize = 1;
            previewOptions.inBitmap = Bitmap.createBitmap(previewSize.width, previewSize.height, defaultBitmapConfig);
        }

        thumbnailOptions = new BitmapFactory.Options();
        // RGB_565 options with no inBitmap. onCaptureComplete reuses and rewrites this same object
        // for its bounds pass and its scaled decode.
        thumbnailOptions.inPreferredConfig = RGB565_CONFIG;

    }

    @Override
    public void onShake(){{
        // Skipped while a capture has armed isFocusRequested, so a shake cannot start a second
        // focus during a capture. autoFocusEnabled is a static switch on CameraPreviewActivity.
        if (CameraPreviewActivity.autoFocusEnabled && !isFocusRequested.get()) {
            launchAutoFocus();
        }
    }}

    public void flashButtonPressed(final View v) {
        // Toggles the stored flash choice, then applies it to both the icon and the open camera.
        isFlashEnabled = !isFlashEnabled;
        setFlashIcon(isFlashEnabled, flashButton);

        setFlash(isFlashEnabled, camera);
    }

    @Override
    public String getUrl() {
        return lastUserMessage;
    }

    @Override
    public void onCaptureComplete() {


        // capturedBytes stays null until showRawImage stores picture data, so an earlier call does
        // nothing.
        if (capturedBytes == null) {
            return;
        }

        // The first pass reads only the JPEG dimensions into outWidth and outHeight without
        // allocating pixels. computeSampleSize then derives the subsampling from those dimensions
        // and capturedImageView's size.
        thumbnailOptions.inJustDecodeBounds = true;
        thumbnailOptions.inSampleSize = 0;
        BitmapFactory.decodeByteArray(capturedBytes, 0, capturedBytes.length, thumbnailOptions);


        int capturedBitmapwidth = thumbnailOptions.outWidth;
        int capturedBitmapHeight = thumbnailOptions.outHeight;

        capturedBitmapwidth = capturedImageView.getWidth();
        capturedBitmapHeight = capturedImageView.getHeight();

        thumbnailOptions.inSampleSize = ActivityNavigator.computeSampleSize(thumbnailOptions, capturedImageView.getWidth(), capturedImageView.getHeight());

        thumbnailOptions.inJustDecodeBounds = false;

        // The previous overlay is recycled before the field is replaced, which frees its pixels
        // right away. releaseBitmaps later skips it because it checks isRecycled.
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
        }

        overlayBitmap = BitmapFactory.decodeByteArray(capturedBytes, 0, capturedBytes.length, thumbnailOptions);


        int overlayImageWidth = overlayBitmap.getWidth();
        int overlayImageHeight = overlayBitmap.getHeight();

        capturedImageView.setImageBitmap(overlayBitmap);
        capturedImageView.setVisibility(View.VISIBLE);
        // Hides the live preview layout so only the captured image is visible; showError reverses
        // both visibility changes.
        rootLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void openCamera() {
        // Stops the preview on the open camera. With a null camera, after onPause or a failed
        // open, this does nothing, and any failure is only logged.
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (final Exception e) {
            Log.e(LOG_TAG, "Error on stop camera preview :", e);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera focusedCamera) {
        // A focus that completes while isFocusRequested is false is ignored; only a focus armed by
        // the camera button leads to a picture.
        if (isFocusRequested.get()) {
            if (success) {
                // Huawei devices get a short pause after focusing before the picture is taken
                if (Build.MANUFACTURER.compareTo("HUAWEI") == 0) {
                    try {
                        // The sleep blocks whichever thread delivers this callback. An
                        // interruption is only printed, and the capture goes ahead.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // onCaptureError is the step that takes the picture.
                onCaptureError();
            } else {
                // A failed focus ends this capture attempt and brings back the idle buttons.
                resetState();
            }
        }
    }

    @Override
    public void onCaptureError() {

        // The current time in milliseconds becomes the image-name prefix for this capture;
        // saveImage reads this same field.
        imageNamePrefix = StringUtils.newBuilderFrom("").append(Calendar.getInstance().getTimeInMillis()).toString();

        if (camera != null) {
            // Frames stop being delivered into previewBuffer while the picture is taken.
            camera.setPreviewCallbackWithBuffer(null);
        }

        try {
            // takePicture needs a running preview. Any RuntimeException here, including the one a
            // null camera produces, falls through to resetState so the buttons come back.
            camera.takePicture(shutterCallback, null, new PhotoCaptureCallback(this,
                    this,
                    null,
                    flashStateMachine,
                    reusableOptions,
                    previewOptions,
                    thumbnailOptions,
                    imageNamePrefix,
                    null,
                    debugMode,
                    productDefinition.description));
        }catch (RuntimeException ignored){
            resetState();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState){{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera1_manual_picture_taking);


        // Keeps the display awake while this activity's window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        rootLayout = (RelativeLayout) findViewById(R.id.camera_preview_layout);
        // Every view added to this list is later cleared by releaseBitmaps.
        imageViews = new ArrayList<ImageView>();

        this.previewImageView = (ImageView) findViewById(R.id.overlay_view);
        imageViews.add(previewImageView);


        this.capturedImageView = (ImageView) findViewById(R.id.imageView_captured_image);
        imageViews.add(capturedImageView);


        previewCloseButton = (ImageView) findViewById(R.id.preview_button_close);
        imageViews.add(previewCloseButton);

        this.resultImageView = (ImageView) findViewById(R.id.buttonWebLink);
        imageViews.add(resultImageView);

        aspectPreviewImage = (AspectRatioImageView) findViewById(R.id.product_picture);
        imageViews.add(aspectPreviewImage);

        cameraButton = (ImageButton) findViewById(R.id.camera_button);
        imageViews.add(cameraButton);

        flashButton = (ImageButton) findViewById(R.id.flash_button);
        imageViews.add(flashButton);

        debugScrollView = (ScrollView) findViewById(R.id.camera_preview_debug_scroll_view);
        debugTitleView = (TextView) findViewById(R.id.textViewDebugTitle);

        zoneResultLayout = (FrameLayout) findViewById(R.id.camera_preview_zoneResultsView);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        resultCallback = new ResultOverlay((RelativeLayout) findViewById(R.id.resultStackedView), 3, this, this);

        resultImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens only when lastUserMessage is set.
                if (getResultTextOf(Camera1ManualPictureTakingActivity.this) !=null)
                openUrl(lastUserMessage);
            }
        });


        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture starts only while isAutoFocusReady is true. showError sets it back to true
                // once the preview is running again.
                if (getCapturingFlag(Camera1ManualPictureTakingActivity.this).get()){
                    // The buttons stay disabled until resetState, showError or onScanTimeout
                    // enables them again.
                    disableView(cameraButton);
                    disableView(flashButton);
                    resultImageView.setVisibility(View.INVISIBLE);

                    // Starting the flash state machine and firing Start sets the state that is
                    // read a few lines below.
                    flashStateMachine.startMachine();
                    flashStateMachine.stateMachine.fire(FlashStateTracker.FlashMode.Start);

                    // References from the previous capture are dropped, not recycled, so saveImage
                    // does not reuse them.
                    frameBitmap = null;
                    resultBitmap = null;


                    try {
                        if (camera != null) {
                            if (camera != null) {
                               // Frames are delivered into previewBuffer, which is queued below;
                               // onPreviewFrame hands each buffer back so the next frame can
                               // arrive.
                               camera.setPreviewCallbackWithBuffer(Camera1ManualPictureTakingActivity.this);
                            }

                            FlashStateTracker.CaptureState state = flashStateMachine.stateMachine.getState();

                            // For a with-flash picture, releaseCamera sets flash ON, fluorescent
                            // white balance and zero exposure compensation on the camera before
                            // focusing.
                            if (state != null && state == FlashStateTracker.CaptureState.PictureWithFlash) {
                              releaseCamera(camera);
                            }
                            camera.addCallbackBuffer(previewBuffer);
                            // Arming isFocusRequested before focusing is what makes onAutoFocus
                            // turn a successful focus into takePicture.
                            isFocusRequested.set(true);
                            launchAutoFocus();
                        }
                    } catch (final Exception e) {
                        Log.e(LOG_TAG, "Error on camera button :", e);
                        // On failure the arm is cleared so that a later focus result does not take
                        // a picture.
                        isFocusRequested.set(false);
                        resetState();
                    }
                }

            }
        });

        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the preview refocuses only when flashSupported is set.
                if (flashSupported) {
                    launchAutoFocus();
                }
            }
        });


    }}

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (resultCallback != null) {
            resultCallback.recycleBitmaps();
        }

        releaseBitmaps();
        // Dropping the buffer makes the next onResume allocate a fresh one; while it is non-null
        // it is reused across resumes.
        previewBuffer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the accelerometer registration made at the end of onResume.
        sensorManager.unregisterListener(shakeDetector);

        if (resultListener != null) {
            resultListener.release();
        }

        if (camera != null) {
            // Focus is cancelled and callbacks are cleared before release so that nothing reaches
            // a released camera. Nulling the field makes the null checks elsewhere in this class
            // skip camera work until onResume opens it again.
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // Otherwise a restart posted by onResume or showError would call launchAutoFocus after the
        // camera is gone.
        uiHandler.removeCallbacks(restartPreviewRunnable);

        configManager.recycleBitmapInStyleMap();
        releaseBitmaps();
    }

    //PreviewCallback
    @Override
    public void onPreviewFrame(byte[] data, Camera camera){{
        // Only frames exactly as long as the buffer size computed in onResume are analysed; a
        // frame of another size or format is skipped.
        if (data.length == currentIndex) {
            processPreviewFrame(data, camera.getParameters().getPreviewSize());
        }
        // With setPreviewCallbackWithBuffer, the camera delivers a frame only into a queued
        // buffer. The buffer must therefore be handed back every time, skipped frames included, or
        // frames stop arriving.
        camera.addCallbackBuffer(data);
    }}

    @Override
    public void attachHolder(SurfaceHolder holder) {
        // Does nothing until onResume has opened the camera; a failed setPreviewDisplay is only
        // logged.
        if (camera == null) return;

        try {
            camera.setPreviewDisplay(holder);
        } catch (final IOException e) {
            Log.e(LOG_TAG, "Exception in Holder Camera", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without every permission nothing is opened and the camera stays null, so the methods
        // that check for null do nothing.
        if (!permissionHelper.isAllGranted()) {
            return;
        }

        progressBar.setVisibility(View.INVISIBLE);
        resultImageView.setVisibility(View.INVISIBLE);
        flashButton.setEnabled(true);

        if (debugMode) {
            debugTitleView.setVisibility(View.VISIBLE);
        } else {
            debugTitleView.setVisibility(View.INVISIBLE);
        }

        // A product that cannot be set up ends the activity with RESULT_CANCELED before the camera
        // is opened.
        if (!setupProduct()) {
            setResult(android.app.Activity.RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        initZoneConfig();
        location = ConfigurationManagerBase.getLocation();
        configManager.setCurrentStyleMapAndMenu(this);
        menu = configManager.getMenu();
        if (resultCallback != null) {
            resultCallback.styles = (Map) configManager.getMapStyle().get(productDefinition.size);
        }
        initDebugViews();

        // The detector is recreated on each resume, and its descriptors are registered again
        // below.
        openCvDetector = new AI();
        openCvDetector.start();
        openCvDetector.setDebugEnabled(false);
        setDetectionParams();

        Map<Integer, ZoneDefinition2> defs = productDefinition.zones;
        int scaleValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getApplication()).getString("ratio_variation", "3"));
        // Only DESCRIPTOR and PRESENCE_ONLY zones that carry data are registered. A zone's
        // coefficient1, when present, overrides the shift_threshold value; for example, 0.25
        // replaces the default 0.1. zoneIndexMap then maps each zone id to the index that
        // setDescriptor returned.
        for (Map.Entry<Integer, ZoneDefinition2> entry : defs.entrySet()) {
            ZoneDefinition2 def = entry.getValue();
            if (def.zoneType == ZoneType.DESCRIPTOR|| def.zoneType == ZoneType.PRESENCE_ONLY) {
                byte[] adbytes = def.dataBytes;
                if (adbytes != null) {
                    float exposureTmp = exposureThreshold;
                    if (def.zoneCoefficients != null && def.zoneCoefficients.coefficient1 != null) {
                        exposureTmp = def.zoneCoefficients.coefficient1;
                    }

                    int idx = openCvDetector.setDescriptor(adbytes, scaleValue, exposureTmp, false, true, false);
                    zoneIndexMap.put(def.id, idx);

                    String log = "setupAlgorithm - descriptor " + entry.getKey() + " size " + adbytes.length;
                }
            }
        }
        frameIndex = 0;

        // Camera.open() opens the first back-facing camera and returns null when there is none.
        // getParameters on null then throws, the catch sets parametersAvailable to false, and all
        // the setup below is skipped.
        camera = Camera.open();

        Camera.Parameters parameters = null;
        boolean parametersAvailable = true;
        try {
            parameters = camera.getParameters();
        } catch (final Exception e) {
            parametersAvailable = false;
        }

        if (parametersAvailable) {
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);


            //Check the ISO, It can by set by the prefrences

            String isoValue = preferences.getString("iso_value", "200");
            int isoprefint = Integer.valueOf(isoValue);

            // An ISO preference of 0 means "auto". HTC and LGE devices get a string such as
            // "ISO200", and other makers get the bare number, such as 200.
            if (isoprefint == 0) {
                parameters.set("iso", "auto");
            } else {
                if (Build.MANUFACTURER.toLowerCase(Locale.US).equals("htc") || Build.MANUFACTURER.toLowerCase(Locale.US).equals("lge")) {
                    parameters.set("iso", "ISO" + isoprefint);
                }else{
                    parameters.set("iso", isoprefint);
                }
            }

            int value = Integer.valueOf(preferences.getString("exposure_compensation", "0"));


            int maxExposure = parameters.getMaxExposureCompensation();
            int minExposure = parameters.getMinExposureCompensation();

            if (debugMode) {
                Toast.makeText(this, " Min exposure :" + minExposure + " / Max exposure :" + maxExposure, Toast.LENGTH_LONG).show();
            }

            // Android reports both minimum and maximum compensation as 0 when exposure
            // compensation is unsupported. Otherwise the value applies only inside the range; for
            // example, with -12..12 a value of 3 is set and 20 is ignored.
            if ((minExposure != 0 || maxExposure != 0) && value <= maxExposure && value >= minExposure) {
                parameters.setExposureCompensation(value);
            }

            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            Map<SensorFormat, List<CameraUtils.CameraSize>> pictureSizesByRatio = new HashMap<SensorFormat, List<CameraUtils.CameraSize>>();


            // Supported picture and preview sizes are wrapped and grouped by aspect ratio, and
            // chooseSizes picks one preview size and one still size from those groups.
            List<CameraUtils.CameraSize> pictureSizes = CameraUtils.wrapSizes(parameters.getSupportedPictureSizes());
            Map<SensorFormat, List<CameraUtils.CameraSize>> groupedPictureSizes = CameraUtils.groupSizesByRatio(pictureSizes);


            Map<SensorFormat, List<CameraUtils.CameraSize>> previewSizesByRatio = new HashMap<SensorFormat, List<CameraUtils.CameraSize>>();



            List<CameraUtils.CameraSize> previewSizes = CameraUtils.wrapSizes(parameters.getSupportedPreviewSizes());
            Map<SensorFormat, List<CameraUtils.CameraSize>> groupedPreviewSizes = CameraUtils.groupSizesByRatio(previewSizes);

            CameraUtils.ChosenSizes chosenSizes = CameraUtils.chooseSizes(groupedPreviewSizes, groupedPictureSizes);


            // The names are crossed: pictureSize holds the chosen preview dimensions and goes to
            // setPreviewSize, while previewSize holds the still-picture dimensions and goes to
            // setPictureSize. updateSettings and startPreview depend on this assignment.
            pictureSize = camera.new Size(chosenSizes.videoPreviewSize.width, chosenSizes.videoPreviewSize.height);
            previewSize = camera.new Size(chosenSizes.stillPictureSize.width, chosenSizes.stillPictureSize.height);

            // Byte count of one preview frame at the chosen preview size and format. It sizes
            // previewBuffer and is the exact length that onPreviewFrame accepts.
            currentIndex = CameraUtils.frameBufferSize(pictureSize.width, pictureSize.height, parameters.getPreviewFormat());

            // The buffer is allocated only when it is null, so a resume without an onDestroy in
            // between keeps the earlier allocation.
            if (previewBuffer == null) {
                previewBuffer = new byte[currentIndex];
            }

            parameters.setPictureSize(previewSize.width, previewSize.height);
            parameters.setPreviewSize(pictureSize.width, pictureSize.height);

            updatePreviewImage();

            if (camera != null) {
                try {
                    // If the camera rejects these parameters, the failure is only logged, the
                    // camera keeps its previous settings, and the error callback is not registered
                    // either.
                    camera.setParameters(parameters);
                    camera.setErrorCallback(this);
                }catch (Exception e){
                    Log.w(LOG_TAG, "Parameters not set");
                }

            }

            // getFlashMode returns null on cameras without flash, which hides the flash button.
            if (parameters.getFlashMode() != null) {
                flashButton.setVisibility(View.VISIBLE);
            } else {
                flashButton.setVisibility(View.INVISIBLE);
            }
        }

        // A surface from an earlier resume is released, and all of rootLayout's children are
        // removed, before the new surface is added.
        if (resultListener != null) {
            resultListener.release();
            rootLayout.removeAllViews();
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultListener = new PreviewSurface(this, this);
        resultListener.setLayoutParams(params);
        // Index 0 places the surface beneath any other children of rootLayout.
        rootLayout.addView(resultListener, 0);

        // The starting flash state comes from the launching intent's FLASH_STATE extra and
        // defaults to off.
        isFlashEnabled = getIntent().getBooleanExtra("FLASH_STATE", false);
        setFlash(isFlashEnabled, camera);
        setFlashIcon(isFlashEnabled, flashButton);

        focusRect = new Rect(-500, -500, 500, 500);

        if (previewRunning){
            uiHandler.postDelayed(restartPreviewRunnable, 800);
        }

        //Sensor which activates the auto-focus also
        shakeDetector = new ShakeDetector(this, zoomLevel);
        // The detector, built with this activity as listener and the motion_sensor_threshold
        // value, listens to the accelerometer at the normal rate until onPause unregisters it.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);


    }

    @Override
    public void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void applyParameters() {
        // Starts the preview on the open camera, the counterpart of openCamera, which stops it;
        // failures are only logged.
        if(camera == null){
          return;
        }
        try {
            camera.startPreview();
        } catch (final Exception e) {
            Log.e(LOG_TAG, "Error on start camera preview :", e);
        }
    }

    @Override
    public void updateSettings() {


        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        final int maxHeight = metrics.heightPixels;

        final ViewGroup.LayoutParams params = resultListener.getLayoutParams();


        // Scales the surface so its height fills the display and its width keeps the preview's
        // aspect ratio. For example, a 1920-pixel-high display and a 1280×720 preview give calc ≈
        // 2.667, width 3413 and height 1920, so the surface can be wider than the screen.
        final float calc = maxHeight / (float) pictureSize.height;
        final int fittingWidth = (int) (pictureSize.width * calc);
        final int fittingHeight = (int) (pictureSize.height * calc);

        params.width = fittingWidth;
        params.height = fittingHeight;

        resultListener.setLayoutParams(params);

    }

    @Override
    public void showThumbnail(Bitmap thumbnail) {
        // Stored for saveImage, which uploads it as the main image.
        resultBitmap = thumbnail;
    }

    @Override
    public void restartCamera(Camera target) {
        // Turns flash off and white balance back to auto on this activity's camera; the argument
        // is not used.
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            this.camera.setParameters(parameters);
        }
    }

    @Override
    public void setCaptureBusy(boolean busy) {
        // True lets the camera button start a capture, and false blocks it.
        isAutoFocusReady.set(busy);
    }

    @Override
    public void showError() {

        // With a barcode zone and no debug result set in the menu, the scanner is restarted and
        // this screen closes instead of returning to the preview.
        if (hasBarcodeZone && !Boolean.TRUE.equals(menu.getDebugResult())) {
            restartScanner();
            finish();
            return;
        }

        // isRestarting pairs with isMessageReceived: the buttons come back, here or in
        // onScanTimeout, only when both are set.
        isRestarting = true;

        if (isMessageReceived) {
            enableView(cameraButton);
            enableView(flashButton);
        }

        // The result link appears only when a message exists and the web_redirection preference,
        // held in isFlashOff, is on.
        if (resultImageView != null && lastUserMessage != null && isFlashOff) {
            resultImageView.setVisibility(View.VISIBLE);
        }

        rootLayout.setVisibility(View.VISIBLE);

        if (camera != null) {
            try {
                // The preview stops after takePicture, so it is restarted here. With flash on,
                // torch mode and fluorescent white balance keep the light lit during the preview.
                // Runtime failures are swallowed so that the rest of the reset still runs.
                camera.startPreview();

                if (isFlashEnabled) {
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
                    camera.setParameters(params);
                }

            } catch (final RuntimeException ignored) {

            }
        }

        capturedImageView.setVisibility(View.INVISIBLE);
        resetZoneResults();
        // Re-arms the camera button; together with clearing isFocusRequested below, this returns
        // both capture gates to idle.
        isAutoFocusReady.set(true);

        if (camera != null) {
            if (isFlashEnabled) {
                setFlash(true, camera);
            }
        }

        isFocusRequested.set(false);

        if (previewRunning) {
            uiHandler.postDelayed(restartPreviewRunnable, 800);
        }

    }

    @Override
    public void showPreviewBitmap(Bitmap previewImg) {
        frameBitmap = previewImg;
    }

    @Override
    public void showRawImage(byte[] bytes) {
        capturedBytes = bytes;
    }

    @Override
    public void saveImage(Camera cam, String prefix, FlashStateTracker stateMachine) {
        // Marks a result as received and ends the restart phase, which lets showError re-enable
        // the buttons. resultBitmap goes in the first and last bitmap slots, and frameBitmap takes
        // the middle slot only when isCP1FlashRequired. The name prefix comes from the
        // imageNamePrefix field set in onCaptureError, not from the prefix argument.
        isMessageReceived = true;
        isRestarting = false;
        lastFocusTime = System.currentTimeMillis();

        startUpload(this, this.getApplicationContext(), cam, resultBitmap, configManager.isCP1FlashRequired() ? frameBitmap : resultBitmap, resultBitmap, imageNamePrefix);

    }

    @Override
    public void releaseCamera(Camera camera) {
        // Sets flash ON, fluorescent white balance and zero exposure compensation on this
        // activity's camera, ignoring the argument. The camera button calls it for with-flash
        // pictures.
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
            parameters.setExposureCompensation(0);
            this.camera.setParameters(parameters);

        }

    }

    @Override
    public void onShown() {

    }

    @Override
    public String getStateKey() {
        return null;
    }

    @Override
    public void showStatResult(ZoneParams params) {
    }

    @Override
    public void setFlashEnabled(boolean enabled) {

    }

    @Override
    public void setCaptureEnabled(boolean enabled) {

    }

    @Override
    public void setLoading(boolean enabled) {

    }

    @Override
    public void releaseCamera() {

    }

    @Override
    public void restartCamera() {
        // runOnUiThread ensures that resetState's view changes run on the UI thread, whichever
        // thread calls this.
        runOnUiThread(this::resetState);
    }


}
