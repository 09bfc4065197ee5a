/*
 * Runs automatic still capture with the legacy android.hardware.Camera API. onResume registers
 * each product zone's descriptor with the detector, opens and configures the camera, attaches a
 * PreviewSurface and starts periodicCheck. periodicCheck keeps requesting autofocus while
 * onPreviewFrame feeds correctly sized frames to processPreviewFrame and queues one frame at a
 * time for a worker. A successful focus, or the end of stabilityTimer, leads to
 * computeCropAndCapture, which works out a crop rectangle around the detected descriptors and
 * takes the picture through onCaptureError. showThumbnail crops the returned bitmap and saveImage
 * hands it to startUpload. The flags captureInProgress, forceCapture, isFocusRequested and
 * captureScheduled gate this path, and resetCaptureState clears them for the next attempt.
 */
package com.prinolin.scrypto.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.CaptureClickListener;
import app.camera.CaptureListener;
import app.camera.PhotoCaptureCallback;
import app.camera.preview.CameraPreviewActivity;
import app.camera.preview.DetectionActivity;
import app.camera2.CameraUtils;
import app.camera2.FocusArea;
import app.camera2.IdCounter;
import app.camera2.PreferenceHelper;
import app.camera2.SensorFormat;
import app.concurrent.CachedExecutor;
import app.flash.FlashStateTracker;
import app.imagesave.ImageFileItem;
import app.imagesave.ImageFileUtils;
import app.imagesave.MediaScanTask;
import app.model.ZoneDefinition2;
import app.model.ZoneParams;
import app.detect.model.DescriptorProperties;
import app.detect.model.EncodedImage;
import app.detect.model.GuidanceCroppedZone;
import app.detect.model.MultiZoneResult;
import app.preview.surface.PreviewCallbacks;
import app.preview.surface.PreviewSurface;
import app.preview.surface.StateListener;
import app.preview.overlay.ResultOverlay;

import app.util.StringUtils;

import app.navigation.ActivityNavigator;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.view.AspectRatioImageView;
import com.prinolin.scrypto.view.videoPreview.DescriptorView;
import com.prinolin.scrypto.view.videoPreview.FocusAreaView;
import com.prinolin.scrypto.view.videoPreview.GuidanceView;
import com.prinolin.scrypto.view.videoPreview.LimitDescriptorAreaView;
import com.nortavel.AI;
import com.proveck.belkin.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most camera, detector and view state used here (camera, previewSize, pictureSize,
 * flashStateMachine, productDefinition, zoneIndexMap and others) is inherited from
 * DetectionActivity, and the interfaces route preview, surface, frame and capture callbacks into
 * this one object.
 */
@SuppressWarnings("deprecation")
public class Camera1AutomaticPictureTakingActivity extends DetectionActivity implements PreviewCallbacks, StateListener, Camera.PreviewCallback, CaptureListener {
    /**
     * Serves both as the log tag and as the key returned by getStateKey.
     */
    public static final String TAG = Camera1AutomaticPictureTakingActivity.class.getSimpleName();
    public Button stabilityButton;

    /**
     * Decremented by tickCountdown, and set back to 3 when it reaches zero and in
     * resetCaptureState.
     */
    public int countdownValue = 3;
    public static boolean motionDetectionEnabled = false;

    /**
     * What value MyHandler dispatches to tickCountdown; any other message code is ignored.
     */
    private static final int MSG_COUNTDOWN = 0x119;

    public static boolean processingEnabled = false;
    public static boolean stabilityDetectionEnabled = false;

    /**
     * Set on resume and on each reset; periodicCheck retries a scheduled capture in slow mode only
     * after more than 3000 ms have passed since this time.
     */
    public long lastMotionTime = 0;
    /**
     * periodicCheck starts a new autofocus only when more than 2500 ms have passed since this
     * time.
     */
    public long lastCaptureAttemptTime = 0;

    public long sessionStartTime = 0;

    /**
     * Built with 15 in onCreate; computeCropAndCapture proceeds only once counter reaches the id
     * field, and resetCaptureState sets counter back to 0.
     */
    public IdCounter motionHistory;
    /**
     * computeCropAndCapture reads this once into a local variable and walks its descriptorList to
     * build the crop.
     */
    public MultiZoneResult recognitionResult;
    /**
     * Taken with getAndSet in computeCropAndCapture so only one capture runs until
     * resetCaptureState clears it.
     */
    public AtomicBoolean captureInProgress = new AtomicBoolean();
    /**
     * When set, it skips the motion-history check and the manufacturer delay in
     * computeCropAndCapture, and it stops both periodicCheck's focus requests and frame
     * processing.
     */
    public AtomicBoolean forceCapture = new AtomicBoolean();
    public TextView debugTextView;
    public DescriptorView descriptorView;
    public LimitDescriptorAreaView limitDescriptorAreaView;
    public GuidanceView guidanceView;
    /**
     * Written by computeCropAndCapture in preview pixels and read by showThumbnail to cut the
     * matching region out of the full picture.
     */
    public GuidanceCroppedZone cropArea;
    /**
     * Owned by this activity: recycled before it is replaced in showThumbnail and in
     * releaseResources.
     */
    public Bitmap croppedBitmap;
    public ImageButton flashButton;
    /**
     * Ratios of screen size to preview size, computed in onResume from the default display.
     */
    public float scaleHeight;
    public float scaleWidth;
    /**
     * Set in onResume to a third of the minimum exposure compensation, then restored by showError
     * and restartCamera(Camera).
     */
    public int exposureCompensation;

    /**
     * Set when periodicCheck launches an autofocus and cleared by resetCaptureState, so in fast
     * mode only one autofocus is started per attempt.
     */
    public boolean captureScheduled;
    public TextView guidanceStatisticsText;

    /**
     * Carries the countdown messages and delayed ticks; onDestroy drops everything still pending
     * on it.
     */
    public final MyHandler uiHandler2 = new MyHandler(this);

    // counts down on the stability button, then takes the picture
    public CountDownTimer stabilityTimer = new CountDownTimer(2500, 500) {
        // Each tick shows this value while it is above zero, so the label reads 4, 3, 2, 1 and
        // then stays at 1 for any later tick. onFinish sets it back to 4 so the next start counts
        // the same way.
        public int remaining = 4;

        // Hides the countdown views and resets the label counter before capturing, so a later
        // start begins from a clean state.
        @Override
        public void onFinish() {
            stabilityButton.setVisibility(View.INVISIBLE);
            guidanceView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            remaining = 4;
            computeCropAndCapture();
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Views are made visible only when they are invisible, so repeated ticks do not call
            // setVisibility each time.
            if (remaining > 0) {
                stabilityButton.setText(Integer.toString(remaining));
            }
            remaining--;
            if (stabilityButton.getVisibility() == View.INVISIBLE) {
                stabilityButton.setVisibility(View.VISIBLE);
            }
            if (guidanceView.getVisibility() == View.INVISIBLE) {
                guidanceView.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Static, and holds the activity through a WeakReference, so queued messages do not keep a
     * finished activity alive; a message that arrives after the activity is collected is dropped.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<Camera1AutomaticPictureTakingActivity> activity;

        public MyHandler(Camera1AutomaticPictureTakingActivity owner) {
            activity = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final Camera1AutomaticPictureTakingActivity target = activity.get();
            if (target != null) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        target.tickCountdown();
                        break;
                }
            }
        }
    }

    /**
     * Returns the activity's lastUserMessage, the same value getUrl returns.
     */
    public static String urlOf(Camera1AutomaticPictureTakingActivity activity) {
        return activity.lastUserMessage;
    }

    /**
     * Brings the screen and the flags back to the idle state between capture attempts. It is
     * called at the end of onResume, by showError and, through runOnUiThread, by restartCamera, so
     * it always runs on the UI thread.
     */
    public final void resetCaptureState() {
        zoneResultLayout.setVisibility(View.INVISIBLE);
        debugTextView.setVisibility(View.INVISIBLE);
        guidanceView.setVisibility(View.INVISIBLE);
        guidanceView.active = false;
        stabilityButton.setVisibility(View.INVISIBLE);
        countdownValue = 3;

        focusAreaView.setVisibility(View.INVISIBLE);
        descriptorView.setVisibility(View.INVISIBLE);
        previewImageView.setVisibility(View.VISIBLE);

        // This is a centred square in the Camera1 focus coordinate space, which runs from -1000 to
        // 1000, so it covers the middle half of the frame on each axis.
        focusRect = new Rect(-500, -500, 500, 500);
        // Registers the buffered frame callback again and restarts the preview, which lets frames
        // flow after a picture has been taken.
        applyParameters();

        isAutoFocusReady.set(true);
        flashStateMachine.startMachine();
        flashStateMachine.stateMachine.fire(FlashStateTracker.FlashMode.Start);
        motionHistory.counter = 0;
        lastMotionTime = System.currentTimeMillis();
        captureScheduled = false;
        isFocusRequested.set(false);
        // Clearing this flag is what allows computeCropAndCapture to enter its capture branch
        // again.
        captureInProgress.set(false);
        sessionStartTime = System.currentTimeMillis();
        forceCapture.set(false);
    }

    @Override
    public String getStateKey() {
        return TAG;
    }

    /**
     * Binds views and builds the ResultOverlay and motion history; the camera itself is opened
     * only in onResume, so nothing here touches it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera1_automatic_picture_taking);

        // Keeps the display on while the preview is waiting for an automatic capture.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rootLayout = (RelativeLayout) findViewById(R.id.camera_preview_camera_relative_layout);
        RelativeLayout resultStackedLayout = (RelativeLayout) findViewById(R.id.resultStackedView);
        resultCallback = new ResultOverlay(resultStackedLayout, 3, this, this);
        motionHistory = new IdCounter(15);

        focusAreaView = (FocusAreaView) findViewById(R.id.camera_preview_focusarea_view);
        focusAreaView.setVisibility(View.INVISIBLE);
        descriptorView = (DescriptorView) findViewById(R.id.camera_preview_descriptor_view);
        descriptorView.setVisibility(View.INVISIBLE);
        limitDescriptorAreaView = (LimitDescriptorAreaView) findViewById(R.id.camera_preview_limit_descriptor_view);
        limitDescriptorAreaView.setVisibility(View.INVISIBLE);

        guidanceView = (GuidanceView) findViewById(R.id.camera_preview_guidance_view);
        guidanceView.setVisibility(View.INVISIBLE);
        stabilityButton = (Button) findViewById(R.id.stabilityButtonId);
        stabilityButton.setVisibility(View.INVISIBLE);

        debugScrollView = (ScrollView) findViewById(R.id.camera_preview_debug_scroll_view);
        zoneResultLayout = (FrameLayout) findViewById(R.id.camera_preview_zoneResultsView);
        zoneResultLayout.setVisibility(View.INVISIBLE);
        // Tapping the preview starts an autofocus, but only when
        // CameraPreviewActivity.flashSupported is true.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (CameraPreviewActivity.flashSupported)
                    launchAutoFocus();
            }
        });

        // Holds the image views in the order given in the trailing comments (0 to 3);
        // releaseResources clears every entry.
        imageViews = new ArrayList<>();

        resultImageView = (ImageView) findViewById(R.id.camera_preview_buttonWebLink);
        imageViews.add(resultImageView); // 0
        previewImageView = (ImageView) findViewById(R.id.camera_preview_overlay_view);
        imageViews.add(previewImageView); // 1
        aspectPreviewImage = (AspectRatioImageView) findViewById(R.id.product_picture);
        imageViews.add(aspectPreviewImage); // 2
        flashButton = (ImageButton) findViewById(R.id.flash_button);
        imageViews.add(flashButton); // 3

        guidanceStatisticsText = (TextView) findViewById(R.id.guidanceStatisticsText);
        progressBar = (ProgressBar) findViewById(R.id.indeterminate_progressbar);

        // progressBar must be assigned before this call, because hideProgress uses it without a
        // null check.
        hideProgress();
        debugTextView = (TextView) findViewById(R.id.camera_preview_textViewDebug);
        // Uses whatever debugMode holds at this point; startCamera reads the debug_mode preference
        // into the same field.
        if (debugMode) {
            debugTextView.setVisibility(TextView.VISIBLE);
        } else {
            debugTextView.setVisibility(TextView.INVISIBLE);
        }

        guidanceStatisticsText.setVisibility(TextView.INVISIBLE);

        resultImageView.setVisibility(View.INVISIBLE);
        // A tap on the result image is handled by a CaptureClickListener bound to this activity.
        resultImageView.setOnClickListener(new CaptureClickListener(this));
    }

    /**
     * Clears every image view and recycles the owned bitmaps, then nulls them. It runs from both
     * onPause and onDestroy, and the null and isRecycled checks make the second call do nothing
     * for bitmaps that are already gone.
     */
    public void releaseResources() {
        if (imageViews != null) {
            for (ImageView imgView : imageViews) {
                if (imgView != null) {
                    imgView.setImageDrawable(null);
                    imgView.setImageBitmap(null);
                    imgView.destroyDrawingCache();
                }
            }
        }

        // Checking isRecycled first avoids recycling a bitmap twice when two fields point at the
        // same object.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }

        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        recycleBitmapOptions();

    }

    /**
     * Drops the overlay's bitmaps and any pending countdown messages, so a delayed tickCountdown
     * cannot reach views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultCallback != null) {
            resultCallback.recycleBitmaps();
        }

        releaseResources();
        previewBuffer = null;
        uiHandler2.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the periodic focus loop before the camera is released, so periodicCheck cannot call
     * into a camera that is gone.
     */
    @Override
    public void onPause() {
        super.onPause();

        uiHandler.removeCallbacks(periodicCheck);

        // The order matters: focus is cancelled and the preview stopped, then the frame callback
        // is cleared so no frame arrives during release. Nulling the field makes the camera ==
        // null guards elsewhere skip work.
        if (this.camera != null) {
            this.camera.cancelAutoFocus();
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }
        configManager.recycleBitmapInStyleMap();
        releaseResources();
    }

    /**
     * Runs on uiHandler. The finally block reschedules it every 500 ms while running is true, even
     * when the body throws.
     */
    public Runnable periodicCheck = new Runnable() {

        @Override
        public void run() {
            try {
                // once a capture is scheduled, retry only in slow mode after 3 seconds without motion
                if (!captureScheduled || !fastMode && System.currentTimeMillis() - lastMotionTime > 3000) {
                    // A new autofocus also needs no focus already requested, no forced capture and
                    // more than 2500 ms since the last attempt; with checks every 500 ms, an
                    // attempt at t=0 is followed by the next one at t=3000 at the earliest.
                    if (!isFocusRequested.get() && !forceCapture.get()
                            && System.currentTimeMillis() - lastCaptureAttemptTime > 2500) {
                        launchAutoFocus();
                        isFocusing = true;
                        captureScheduled = true;
                        lastCaptureAttemptTime = System.currentTimeMillis();
                    }
                    // Hands the shared preview buffer back to the camera so buffered frame
                    // delivery keeps going.
                    if (previewBuffer != null)
                        camera.addCallbackBuffer(previewBuffer);
                }
            } finally {
                if (running.get()) {
                    uiHandler.postDelayed(periodicCheck, 500);
                }

            }

        }

    };


    /**
     * Starts the countdown; its end takes the picture.
     */
    public void startCapture() {
        // stabilityTimer runs for about 2500 ms, ticking every 500 ms, and its onFinish calls
        // computeCropAndCapture.
        stabilityTimer.start();
    }

    /**
     * Reached from onAutoFocus and from the end of stabilityTimer. Only the first caller after a
     * reset passes the getAndSet guard, so a focus result and a timer finishing together lead to
     * just one picture.
     */
    public final void computeCropAndCapture() {
        if (motionHistory.counter >= motionHistory.id || forceCapture.get()) {
            if (!captureInProgress.getAndSet(true)) {

                // The flash button stays disabled during the capture; onScanTimeout or showError
                // enable it again once isMessageReceived is true.
                disableView(flashButton);

                // The field is copied once, so the whole crop is computed from a single result.
                final MultiZoneResult recognition = recognitionResult;
                Vector<RectF> rects = new Vector<>();
                // Starts with every registered internal descriptor id; each detected descriptor is
                // removed, which leaves the zones that still need to be placed.
                HashSet<Integer> remainingZones = new HashSet<>();

                for (Integer z : zoneIndexMap.values()) {
                    remainingZones.add(z);
                }

                FocusArea refFocusArea = null;

                /* crop area: union of the detected descriptors, plus the zones of the missing
                 * descriptors placed relative to the first detected one */

                for (DescriptorProperties d : recognition.descriptorList) {
                    if (d.detected) {
                        rects.add(d.toRect());
                        remainingZones.remove(d.descriptorId);
                        if (refFocusArea == null) {
                            // frameSizes maps the detector's internal id to the product zone key,
                            // and that zone's status string is parsed as a rectangle in
                            // product-relative units.
                            int z = frameSizes.get(d.descriptorId);
                            String frStr = productDefinition.zones.get(z).status;
                            if (frStr != null) {
                                // convert relative descriptor bounds to zone bounds
                                RectF frameRect = ActivityNavigator.parseRect(frStr);
                                RectF descriptorRect = d.toRect();
                                PointF zoneTopLeft = new PointF(frameRect.left, frameRect.top);
                                PointF zoneBottomRight = new PointF(frameRect.right, frameRect.bottom);

                                // Example: zone rect (0.2, 0.1, 0.6, 0.5) and descriptor rect
                                // (100, 50, 300, 250) give scale 200/0.4 = 500 on both axes. The
                                // point is then (100 - 0.2*500, 50 - 0.1*500) = (0, 0), which is
                                // where relative coordinate 0 falls in preview pixels.
                                float zoneScaleX = descriptorRect.width() / (zoneBottomRight.x - zoneTopLeft.x);
                                float zoneScaleY = descriptorRect.height() / (zoneBottomRight.y - zoneTopLeft.y);

                                float zoneCenterX = descriptorRect.left - zoneTopLeft.x * zoneScaleX;
                                float zoneCenterY = descriptorRect.top - zoneTopLeft.y * zoneScaleY;

                                PointF center = new PointF(zoneCenterX, zoneCenterY);
                                refFocusArea = new FocusArea(center, zoneScaleX, zoneScaleY);
                            }
                        }
                    }
                }

                /* calculate cropCutArea for missing descriptors when at least one descriptor detected */
                if (refFocusArea != null) {
                    // Each undetected zone is mapped with the first detected descriptor's scale
                    // and origin. Continuing the example, zone (0.7, 0.1, 0.9, 0.3) becomes (350,
                    // 50, 450, 150) in preview pixels.
                    for (Integer zone : remainingZones) {
                        String frStr = productDefinition.zones.get(frameSizes.get(zone)).status;

                        if (frStr != null) {
                            // convert remaining zone bounds to crop area bounds

                            RectF frameRect = ActivityNavigator.parseRect(frStr);
                            PointF zoneTopLeft = new PointF(frameRect.left, frameRect.top);
                            PointF zoneBottomRight = new PointF(frameRect.right, frameRect.bottom);
                            PointF origin = refFocusArea.center;

                            RectF zoneRectActual = new RectF(
                                    zoneTopLeft.x * refFocusArea.width + origin.x,
                                    zoneTopLeft.y * refFocusArea.height + origin.y,
                                    refFocusArea.width * zoneBottomRight.x + origin.x,
                                    refFocusArea.height * zoneBottomRight.y + origin.y);

                            rects.add(zoneRectActual);
                        }
                    }
                }

                // union grows the first rectangle in place, so globalRect ends up as the bounding
                // box of every collected rectangle.
                RectF globalRect = null;
                if (!rects.isEmpty()) {
                    globalRect = rects.firstElement();
                    for (int i = 1; i < rects.size(); i++) {
                        globalRect.union(rects.elementAt(i));
                    }
                }
                // When nothing was detected or placed, the crop falls back to the whole preview
                // frame.
                if (globalRect == null) {
                    float width = previewSize.width;
                    float height = previewSize.height;
                    globalRect = new RectF(0, 0, width, height);
                }


                final int imgWidth = previewSize.width;
                final int imgHeight = previewSize.height;

                // guidance rectangle with margins
                RectF cropRect = new RectF(
                        Math.max(0, globalRect.left - 150.0F),
                        Math.max(0, globalRect.top - 150.0F),
                        Math.min(imgWidth, globalRect.right + 150.0F),
                        Math.min(imgHeight, globalRect.bottom + 150.0F));

                // Offset from the crop's top-left corner to the preview centre; with crop left/top
                // (0, 0) in 1280x720 it is (640, 360). showThumbnail uses it to find the crop in
                // the full picture.
                Point center = new Point((int) (imgWidth / 2f - cropRect.left), (int) (imgHeight / 2f - cropRect.top));
                GuidanceCroppedZone newCropArea = new GuidanceCroppedZone(cropRect, center);
                cropArea = newCropArea;

                if (resultImageView != null) {
                    resultImageView.setVisibility(View.INVISIBLE);
                }

                // The picture is taken at once when forced or when the manufacturer is neither
                // HUAWEI nor Xiaomi; for those two it is delayed by 300 ms on a Handler of the
                // calling thread's looper.
                if (forceCapture.get() ||
                        (Build.MANUFACTURER.compareTo("HUAWEI") != 0 &&
                                Build.MANUFACTURER.compareTo("Xiaomi") != 0)) {
                    // onCaptureError is the method that calls camera.takePicture.
                    onCaptureError();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            onCaptureError();
                        }
                    }, 300);
                }
            }
        }

    }


    @Override
    public void setDetectionParams() {
        super.setDetectionParams();
    }

    @Override
    public void startCamera() {
        minRecognitionLines = Integer.valueOf(preferences.getString("min_recognition_lines", "10"));
        Integer.valueOf(preferences.getString("min_preview_lines", "5")).intValue();
        zoomLevel = Float.valueOf(preferences.getString("motion_sensor_threshold", "1.0"));

        debugMode = preferences.getBoolean("debug_mode", false);
        isFlashOff = preferences.getBoolean("web_redirection", true);
        isUploadAllowed = preferences.getBoolean("show_results", false);
        Integer.valueOf(preferences.getString("step_detection", "3"));
        exposureThreshold = Float.valueOf(preferences.getString("shift_threshold", "0.3"));
        isUploadEnabled = preferences.getBoolean("quality_check", true);
        autoCaptureEnabled = preferences.getBoolean("still_image_when_no_decoding", false);
    }

    @Override
    public void showStatResult(ZoneParams zoneParams) {
    }

    @Override
    public void showRawImage(byte[] imageData) {
    }

    /**
     * The flash button is enabled again only after an error restart (isRestarting) that also had a
     * message received.
     */
    @Override
    public void onScanTimeout() {
        if (isRestarting && isMessageReceived) {
            enableView(flashButton);
        }
    }

    /**
     * Returns the configuration manager's XML version string.
     */
    @Override
    public String getRefreshRate() {
        return configManager.getXmlVersion();
    }

    /**
     * Toggles the flag and applies it both to the icon and to the live camera, so the two stay in
     * step.
     */
    public void flashButtonPressed(View view) {
        isFlashEnabled = !isFlashEnabled;
        setFlashIcon(isFlashEnabled, flashButton);
        setFlash(isFlashEnabled, this.camera);
    }

    @Override
    public String getUrl() {
        return lastUserMessage;
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Guards against a null progressBar and only changes it when it is hidden.
     */
    @Override
    public void showScanning() {
        if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClosed() {
        if (guidanceView != null && guidanceView.getVisibility() == View.VISIBLE)
            guidanceView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void releaseCamera() {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setFlashEnabled(boolean flashEnabled) {
    }

    @Override
    public void setCaptureEnabled(boolean enabled) {
    }

    @Override
    public void onCaptureComplete() {
    }

    @Override
    public void showPreviewBitmap(Bitmap bitmap) {
        frameBitmap = bitmap;
    }

    /**
     * Maps the preview-space cropArea onto the full picture. The result is scaled crop.left/top,
     * because bmw/2 equals (pw/2)*collectW.
     */
    @Override
    public void showThumbnail(Bitmap bitmap) {
        resultBitmap = bitmap;
        GuidanceCroppedZone crop = cropArea;

        int pw = previewSize.width;
        int ph = previewSize.height;
        int bmw = bitmap.getWidth();
        int bmh = bitmap.getHeight();
        // Example: preview 1280x720 and bitmap 4000x2250 give 3.125 on both axes.
        float collectW = (float) bmw / pw;
        float collectH = (float) bmh / ph;

        // Integer division happens before the conversion to float, so an odd width of 4001 gives
        // 2000.
        float mx = bmw / 2;
        float my = bmh / 2;

        float cx = crop.translation.x * collectW;
        float cy = crop.translation.y * collectH;

        // Continuing the example, translation (640, 360) scales to (2000, 1125), so the cut starts
        // at (0, 0) and measures 600*3.125 = 1875 by 400*3.125 = 1250.
        float cutX = mx - cx;
        float cutY = my - cy;

        int cutWidth = (int) (crop.croppedZone.width() * collectW);
        int cutHeight = (int) (crop.croppedZone.height() * collectH);

        // Clamping keeps the rectangle inside the bitmap, because createBitmap throws
        // IllegalArgumentException for regions outside the source.
        if (cutX < 0) cutX = 0;
        if (cutY < 0) cutY = 0;

        if (cutWidth + cutX > bmw) {
            cutWidth = bmw - (int) (cutX);
        }

        if (cutHeight + cutY > bmh) {
            cutHeight = bmh - (int) (cutY);
        }

        RectF cropFullRect = new RectF(cutX, cutY, cutX + cutWidth, cutY + cutHeight);

        // The previous crop is recycled before it is replaced, because this activity owns
        // croppedBitmap.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
        }

        // createBitmap can return the source itself when the cut covers the whole picture.
        // croppedBitmap and resultBitmap may then be the same object, and the isRecycled checks in
        // releaseResources cover that case.
        croppedBitmap = Bitmap.createBitmap(bitmap,
                (int) (cropFullRect.left),
                (int) (cropFullRect.top),
                (int) (cropFullRect.width()),
                (int) (cropFullRect.height()));
    }

    @Override
    public void onShown() {
    }

    /**
     * Any bitmap other than 267x200 is resized to exactly 267x200 before it is shown; a null
     * bitmap hides the view instead.
     */
    @Override
    public void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.getWidth() != 267 || bitmap.getHeight() != 200) {
                bitmap = ActivityNavigator.resizeBitmap(bitmap, 267, 200);
            }
            aspectPreviewImage.setImageBitmap(bitmap);
        } else {
            aspectPreviewImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only request code 100 is handled here: a cancelled result stores false under
     * VIDEO_EXECUTION_KEY, and every other result leaves the preferences unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_CANCELED) {
                    PreferenceHelper.putBoolean(preferences, "VIDEO_EXECUTION_KEY", false);
                }
                break;
        }
    }

    /**
     * Sizes the detector to the preview and prepares BitmapFactory options whose inBitmap, at full
     * picture size, lets decoded pictures reuse memory. The second set of options is created only
     * when the flash state machine includes a picture with flash.
     */
    @Override
    public void startPreview() {
        if (openCvDetector != null) {
            openCvDetector.setImageSizes(previewSize.width, previewSize.height);
        }
        // reusable bitmaps for decoding the taken pictures
        reusableOptions = new BitmapFactory.Options();
        reusableOptions.inPreferredConfig = CameraPreviewActivity.ARGB_CONFIG;
        reusableOptions.inSampleSize = 1;
        reusableOptions.inBitmap = Bitmap.createBitmap(pictureSize.width, pictureSize.height, reusableOptions.inPreferredConfig);

        if (flashStateMachine.flashStates.contains(FlashStateTracker.CaptureState.PictureWithFlash)) {
            previewOptions = new BitmapFactory.Options();
            previewOptions.inPreferredConfig = CameraPreviewActivity.defaultBitmapConfig;
            previewOptions.inSampleSize = 1;
            previewOptions.inBitmap = Bitmap.createBitmap(pictureSize.width, pictureSize.height, previewOptions.inPreferredConfig);
        }
    }

    /*
     Takes the picture once the focus succeeded
    */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (!success) {
            if (isFocusRequested.get()) {
                showError();
            }
        } else {
            computeCropAndCapture();
        }
    }

    @Override
    public void showError() {

        // Boolean.TRUE.equals treats a null debug result the same as false.
        if (hasBarcodeZone && !Boolean.TRUE.equals(menu.getDebugResult())) {
            restartScanner();
            finish();
        } else {
            isRestarting = true;

            if (isMessageReceived) {
                enableView(flashButton);
            }
            if (resultImageView != null && lastUserMessage != null && isFlashOff) {
                resultImageView.setVisibility(View.VISIBLE);
            }
            if (camera != null && isFlashEnabled) {
                setFlash(true, this.camera);
            }
            resetZoneResults();

            resetCaptureState();
            setExposure(exposureCompensation);
        }
    }

    /**
     * Writes the given value directly into isAutoFocusReady.
     */
    @Override
    public void setCaptureBusy(boolean captureBusy) {
        this.isAutoFocusReady.set(captureBusy);
    }

    /**
     * Marks the message as received and the restart as over before any saving, which affects when
     * onScanTimeout and showError enable the flash button.
     */
    @Override
    public void saveImage(Camera camera, String productId, FlashStateTracker flashState) {
        isMessageReceived = true;
        isRestarting = false;
        if (debugMode) {

            try {
                ImageFileUtils.createOutputFile(this, "stcode", "image", imageNamePrefix, productDefinition.description + "_CP_", "png");
                File croppedPicFile = ImageFileUtils.createOutputFile(this, "stcode", "image", imageNamePrefix, productDefinition.description + "_Scrypto_crop", "png");
                ImageFileUtils.createOutputFile(this, "stcode", "image", imageNamePrefix, productDefinition.description + "_Scrypto_", "png");

                final List<ImageFileItem> images = new ArrayList<ImageFileItem>();

                // In debug mode only the cropped bitmap is queued, paired with croppedPicFile as a
                // PNG at quality 100, and only when it exists.
                if (croppedBitmap != null) {
                    images.add(new ImageFileItem(croppedBitmap, croppedPicFile, Bitmap.CompressFormat.PNG, 100));
                }

                isMessageReceived = false;

                // Saving and the media scan run on CachedExecutor, away from the UI thread.
                CachedExecutor.execute(new MediaScanTask(getApplicationContext(), handler, images, true));

            } catch (IOException e) {
                Log.e(TAG, "Error on filename :", e);
            }
        }
        lastFocusTime = System.currentTimeMillis();


        // The second image is frameBitmap from showPreviewBitmap when the configuration requires
        // flash for CP1, and resultBitmap from showThumbnail otherwise.
        startUpload(this, getApplicationContext(), camera, croppedBitmap,
                configManager.isCP1FlashRequired() ? frameBitmap : resultBitmap,
                resultBitmap, imageNamePrefix);
    }

    /**
     * Starting from 3, one call shows "2" and schedules another call 500 ms later, which shows "1"
     * and schedules nothing. The next call hides the button and resets the value to 3.
     */
    public void tickCountdown() {

        if (--countdownValue <= 0) {
            stabilityButton.setVisibility(View.INVISIBLE);
            countdownValue = 3;
        } else {
            String count = StringUtils.newBuilderFrom("").append(countdownValue).toString();
            stabilityButton.setText(count);
            if (countdownValue == 2) {

                uiHandler2.postDelayed(new Runnable() {
                    public void run() {
                        tickCountdown();
                    }
                }, 500);
            }
        }
    }

    /*
    Implements onPreviewFrame from Camera.PreviewCallback
     */

    @Override
    public void onPreviewFrame(byte[] buffer, Camera camera) {
        // A null buffer is logged and dropped without being handed back to the camera.
        if (buffer == null) {
            Log.w(TAG, "DATA NULL");
            return;
        }

        // Frames whose length differs from the buffer size (currentIndex) are not processed, but their buffer is still
        // handed back.
        if (buffer.length == currentIndex) {
            // These early returns also skip addCallbackBuffer at the end, so the buffer is not
            // returned here while a forced capture or a focus is pending; periodicCheck adds
            // previewBuffer again.
            if (forceCapture.get()) return;

            if (isFocusRequested.get()) return;

            processPreviewFrame(buffer, camera.getParameters().getPreviewSize());

            try {
                // The compareAndSet lets at most one frame wait in frameQueue until processing is
                // cleared again.
                if (processing.compareAndSet(false, true)) {
                    EncodedImage image = new EncodedImage(buffer, previewSize.width, previewSize.height, null, false);
                    frameQueue.put(image);
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to submit new frames to worker", e);
            }
        }

        camera.addCallbackBuffer(buffer);
    }

    /**
     * Posts the reset to the UI thread, so it can be called from any thread, for example when
     * takePicture fails.
     */
    @Override
    public void restartCamera() {
        runOnUiThread(this::resetCaptureState);
    }

    /**
     * Hides the descriptor overlay only when it is showing.
     */
    @Override
    public void onReady() {
        if (descriptorView != null && descriptorView.getVisibility() == View.VISIBLE)
            descriptorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing more until all permissions are granted. After that it rebuilds the detector,
     * camera and preview surface, so a resume after onPause, which released the camera, starts
     * from fresh objects.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (!permissionHelper.isAllGranted()) {
            return;
        }

        // When setupProduct fails, the caller receives RESULT_CANCELED with an empty Intent and
        // the activity closes.
        if (!setupProduct()) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        final String contourRatioVar = "3";

        frameIndex = 8;

        initZoneConfig();

        location = ConfigurationManagerBase.getLocation();

        openCvDetector = new AI();
        openCvDetector.start();
        openCvDetector.setDebugEnabled(false);

        selectedCodes = new HashSet<>();
        frameSizes = new HashMap<>();

        for (Map.Entry<Integer, ZoneDefinition2> zone : productDefinition.zones.entrySet()) {
            final ZoneDefinition2 zd = zone.getValue();
            // only the first two zone types are registered as descriptors
            int zoneTypeIndex = zd.zoneType.ordinal();
            // Zones of any other type are skipped and never reach selectedCodes or the detector.
            if (zoneTypeIndex != 0 && zoneTypeIndex != 1) {
                continue;
            }
            boolean enableVideoPreviewDetection = zd.videoPreviewDetection != null;
            Integer id = zone.getKey();
            selectedCodes.add(id);

            // The ratio_variation preference is read once for each zone and defaults to 3.
            int contourRatioVarInt = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getApplication()).getString("ratio_variation", contourRatioVar));
            // Only positive zone keys get a descriptor; other keys are still added to
            // selectedCodes.
            if (openCvDetector != null && id > 0) {
                float shift = exposureThreshold; // default value, overwritten for each zone with value specific for the zone
                if (productDefinition.zones.get(id).zoneCoefficients != null) {
                    if ((productDefinition.zones.get(id).zoneCoefficients.coefficient1) != null)
                        shift = productDefinition.zones.get(id).zoneCoefficients.coefficient1;
                }
                // The returned internal id is stored in both directions, zone key to internal id
                // and internal id to zone key, which computeCropAndCapture relies on to look zones
                // up.
                int internalId = openCvDetector.setDescriptor(productDefinition.zones.get(id).dataBytes, contourRatioVarInt, shift, true, true, enableVideoPreviewDetection);
                zoneIndexMap.put(id, internalId);
                frameSizes.put(internalId, id);
            }
        }

        if (openCvDetector != null) {
            openCvDetector.resetScanThresholding();
        }

        super.setDetectionParams();

        configManager.setCurrentStyleMapAndMenu(this);

        menu = configManager.getMenu();

        if (resultCallback != null)
            resultCallback.styles = (Map) configManager.getMapStyle().get(productDefinition.size);

        initDebugViews();

        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none.
        camera = Camera.open();

        // The flash button is enabled only when a camera is open and reports a flash mode.
        if (flashButton != null && camera != null && camera.getParameters().getFlashMode() != null)
            enableView(flashButton);
        else
            disableView(flashButton);

        // Create a parameter for the camera
        Camera.Parameters parameters = null;
        try {
            // With a null camera, this throws and is caught, parameters stays null and all
            // configuration below is skipped.
            parameters = this.camera.getParameters();
        } catch (Exception e) {
            // no camera parameters available, skip the configuration
        }

        if (parameters != null) {
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);

            // An ISO of 0 selects "auto"; HTC and LGE devices get a prefixed value such as
            // "ISO200", and other devices get the plain number 200.
            int isoValue = Integer.valueOf(preferences.getString("iso_value", "200"));
            if (isoValue == 0) {
                parameters.set("iso", "auto");
            } else if (!Build.MANUFACTURER.toLowerCase(Locale.US).equals("htc") && !Build.MANUFACTURER.toLowerCase(Locale.US).equals("lge")) {
                parameters.set("iso", isoValue);
            } else {
                parameters.set("iso", "ISO" + isoValue);
            }

            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            for (int[] sel : parameters.getSupportedPreviewFpsRange()) {
                int smin = sel[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                int smax = sel[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            }


            Map<SensorFormat, List<CameraUtils.CameraSize>> pictureSensor = new HashMap<>();
            pictureSensor = CameraUtils.groupSizesByRatio(CameraUtils.wrapSizes(parameters.getSupportedPictureSizes()));
            Map<SensorFormat, List<CameraUtils.CameraSize>> previewSensor = new HashMap<>();

            // Preview and picture sizes are chosen from the supported sizes grouped by
            // SensorFormat, and both chosen sizes are applied to the parameters below.
            CameraUtils.ChosenSizes newProposal = CameraUtils.chooseSizes(CameraUtils.groupSizesByRatio(CameraUtils.wrapSizes(parameters.getSupportedPreviewSizes())), pictureSensor);

            previewSize = camera.new Size(newProposal.videoPreviewSize.width, newProposal.videoPreviewSize.height);
            pictureSize = camera.new Size(newProposal.stillPictureSize.width, newProposal.stillPictureSize.height);

            // currentIndex is the byte length of one preview frame in the preview format, and
            // onPreviewFrame processes only buffers of exactly this length.
            currentIndex = CameraUtils.frameBufferSize(previewSize.width, previewSize.height, parameters.getPreviewFormat());
            if (previewBuffer == null) previewBuffer = new byte[currentIndex];

            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            updatePreviewImage();

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            float panelHeight = size.y;
            // For example, a 2340-pixel-high screen and a 720-pixel preview give scaleHeight 3.25.
            scaleHeight = panelHeight / previewSize.height;
            scaleWidth = size.x / (float) previewSize.width;

            int minCompensation = parameters.getMinExposureCompensation();
            int maxCompensation = parameters.getMaxExposureCompensation();
            // Only when both bounds are nonzero: a minimum of -12 gives (int)(0.33 * -12) =
            // (int)(-3.96) = -3.
            if (minCompensation != 0 && maxCompensation != 0) {
                exposureCompensation = (int) (0.33f * minCompensation);
                parameters.setExposureCompensation(exposureCompensation);
            }

            if (this.camera != null) {
                try {
                    // Set the camera parameters
                    camera.setParameters(parameters);
                    this.camera.setErrorCallback(this);
                } catch (Exception e) {
                    Log.w(TAG, "Parameters not set");
                }
            }
        }

        // The previous PreviewSurface is released and every child of rootLayout removed before the
        // new surface is added at index 0, behind the other children.
        if (resultListener != null) {
            resultListener.release();
            rootLayout.removeAllViews();
        }

        resultListener = new PreviewSurface(this, this);

        rootLayout.addView(resultListener, 0);

        // The flash state comes from the FLASH_STATE intent extra and defaults to off.
        isFlashEnabled = getIntent().getBooleanExtra("FLASH_STATE", false);

        setFlash(isFlashEnabled, this.camera);
        setFlashIcon(isFlashEnabled, flashButton);

        focusRect = new Rect(-500, -500, 500, 500);

        // When the flash state machine needs a flash picture but the camera reports no flash mode,
        // the user sees a toast and the activity closes.
        if (this.camera != null && flashStateMachine != null && flashStateMachine.flashStates.contains(FlashStateTracker.CaptureState.PictureWithFlash)) {
            if (this.camera.getParameters().getFlashMode() == null) {
                Toast.makeText(this, getText(R.string.info_no_flash_mode_support), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        lastMotionTime = System.currentTimeMillis();

        resetCaptureState();

        // The first check runs 800 ms after resume, and periodicCheck then reschedules itself
        // every 500 ms.
        uiHandler.postDelayed(periodicCheck, 800);

    }

    /**
     * Acts on this.camera: flash on, fluorescent white balance and zero exposure compensation.
     * restartCamera(Camera) sets these three back.
     */
    @Override
    public void releaseCamera(Camera camera) {
        if (this.camera != null) {
            Camera.Parameters param = this.camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            param.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
            param.setExposureCompensation(0);
            this.camera.setParameters(param);
        }
    }

    @Override
    public void restartCamera(Camera camera) {
        if (this.camera != null) {
            Camera.Parameters param = this.camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            param.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            param.setExposureCompensation(exposureCompensation);
            this.camera.setParameters(param);
        }
    }


    /**
     * Only stops the preview; an exception is logged and not passed on.
     */
    @Override
    public void openCamera() {
        if (this.camera == null) return;

        try {
            this.camera.stopPreview();
        } catch (final Exception e) {
            Log.e(TAG, "Error on stop camera preview :", e);
        }
    }

    /**
     * The buffered callback is registered before startPreview. Frames then arrive only into
     * buffers given through addCallbackBuffer, which onPreviewFrame and periodicCheck provide.
     */
    @Override
    public void applyParameters() {
        if (this.camera == null) return;

        try {
            this.camera.setErrorCallback(this);
            this.camera.setPreviewCallbackWithBuffer(this);

            this.camera.startPreview();
        } catch (final Exception e) {
            Log.e(TAG, "Error on start camera preview :", e);
        }

    }

    /**
     * Binds the preview output to the surface; an IOException is logged and the preview has no
     * display.
     */
    @Override
    public void attachHolder(SurfaceHolder surfaceHolder) {
        if (this.camera == null) return;


        try {
            this.camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            Log.e(TAG, "Exception in Holder Camera", e);
        }

    }

    /**
     * Scales the preview surface to fill the screen height while keeping the preview aspect ratio.
     */
    @Override
    public void updateSettings() {
        float scale;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int heightSpace = dm.heightPixels;

        // Gets the layout params that will allow you to resize the layout
        ViewGroup.LayoutParams params = resultListener.getLayoutParams();


        // Example: 1920-pixel height and a 1280x720 preview give scale 2.667, so the layout
        // becomes 3413x1920 and can be wider than the screen.
        scale = (float) heightSpace / previewSize.height;
        params.width = (int) (scale * previewSize.width);
        params.height = (int) (scale * previewSize.height);

        resultListener.setLayoutParams(params);
    }

    @Override
    public void onCaptureError() {
        // Millisecond timestamp (imageNamePrefix) shared by the file names in saveImage and by the upload.
        imageNamePrefix = StringUtils.newBuilderFrom("").append(Calendar.getInstance().getTimeInMillis()).toString();
        try {
            // A failure is logged and resetCaptureState runs, which clears captureInProgress.
            camera.takePicture(shutterCallback, null,
                    new PhotoCaptureCallback(this, this, this, flashStateMachine, reusableOptions, previewOptions, null, imageNamePrefix, uiHandler2, debugMode, productDefinition.description));
        } catch (RuntimeException e) {
            Log.e(TAG, "Error on takePicture", e);
            restartCamera();
        }
    }

}
