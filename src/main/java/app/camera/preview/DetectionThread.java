/*
 * Takes frames from the activity's frameQueue on a background thread for as long as the activity's
 * running flag stays set. Unless fastMode is on, each frame goes through the object in
 * openCvDetector and becomes a MultiZoneResult with zones and one DescriptorProperties entry per
 * detection. Each result then drives the auto-capture state and a PreviewUpdater posted to the UI
 * thread, but only while no focus request is pending. The thread shares running, frameQueue,
 * processing, fastMode and openCvDetector with its activity, which must also be a
 * Camera1AutomaticPictureTakingActivity. When DetectionActivity.onPause clears running, the loop
 * ends.
 */
package app.camera.preview;

import android.graphics.RectF;
import android.hardware.Camera;

import app.camera.PreviewUpdater;
import app.detect.model.DescriptorProperties;
import app.detect.model.EncodedImage;
import app.detect.model.MultiZoneResult;

import com.prinolin.scrypto.controller.Camera1AutomaticPictureTakingActivity;
import com.nortavel.AI;
import com.nortavel.ResultDetection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Processing thread to detect the required shapes in the queued frames
 */

public class DetectionThread extends Thread {
    public final DetectionActivity activity;

    public DetectionThread(DetectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // running is read again on each pass, so clearing it ends the loop after the current
        // frame. poll() returns null at once when the queue is empty, so the loop keeps spinning
        // until running is cleared.
        while (activity.running.get()) {
            EncodedImage image = activity.frameQueue.poll();
            if (image != null) {
                // Calculate raw result
                Vector<RectF> zones = new Vector<>();
                HashMap<Integer, ResultDetection> detections = new HashMap<>();
                MultiZoneResult result = new MultiZoneResult();
                // With fastMode on, the result stays empty, so no zones or descriptors reach the
                // preview and auto capture treats the frame as having no detection.
                if (!activity.fastMode) {
                    AI detector = activity.openCvDetector;
                    if (detector != null) {
                        detector.setRangeThresholdingDetectionParams(40, 5, 0.42F, 0.72F, 40, 40, 0.002F, 0);
                        Camera.Size size = activity.previewSize;
                        // zones and detections go in empty and are read back after the call. The
                        // line threshold is minRecognitionLines as a fraction: a value of 10 gives
                        // 0.1.
                        activity.openCvDetector.decodeLinesImageWithRangeThreshold(image.data, size.width, size.height,
                                activity.minRecognitionLines / 100.0F, false, false, zones, detections);
                        result.limits = zones;
                        result.blurOnTransitionLength = activity.openCvDetector.getBlurOnEdgeTransitionLength();
                        if (!detections.isEmpty()) {
                            for (ResultDetection detection : detections.values()) {
                                boolean fromBlurredScan = detection.isResultFromBlurredScan();
                                int positionX = detection.getLastPositionX();
                                int positionY = detection.getLastPositionY();
                                int width = detection.getWidth();
                                int height = detection.getHeight();
                                float angle = detection.getAngle();
                                int descriptorId = detection.getDescriptorid();

                                // Edges joined as "edge:edge:..."
                                Iterator iterator = detection.getQuality_check_extras_edges().iterator();
                                // Each value is followed by a colon, so edges 3 and 7 give "3:7:",
                                // and no edges leave the string empty.
                                String edges = "";
                                while (iterator.hasNext()) {
                                    edges = edges + ((Integer) iterator.next()).intValue() + ":";
                                }

                                DescriptorProperties properties = new DescriptorProperties();
                                properties.blurScanResult = fromBlurredScan;
                                properties.xImage = positionX;
                                properties.yImage = positionY;
                                properties.width = width;
                                properties.height = height;
                                properties.descriptorId = descriptorId;
                                properties.detected = true;
                                properties.extraNodes = edges;

                                // Angle in degrees
                                result.angle = (angle * 180.0F) / Math.PI;
                                result.descriptorList.add(properties);
                            }
                        }
                    }
                }

                // If allowed (activity not focusing), handle auto capture and update view
                Camera1AutomaticPictureTakingActivity captureActivity = (Camera1AutomaticPictureTakingActivity) activity;
                if (!captureActivity.isFocusRequested.get()) {
                    boolean captureRunning = false;
                    // sessionStartTime is reset on every frame that has a detection or arrives
                    // with auto capture off. The 4000 ms window therefore counts only empty frames
                    // since then: with the last detection at 10000 ms, an empty frame at 14001 ms
                    // forces capture.
                    if (result.descriptorList.isEmpty() && captureActivity.autoCaptureEnabled) {
                        // Force the capture when nothing was detected for a while
                        if (System.currentTimeMillis() - captureActivity.sessionStartTime > 4000L) {
                            // compareAndSet lets only the first frame past the limit store the
                            // result, drop the queued frames and start the stability timer. Later
                            // frames, while forceCapture stays set, skip the preview update.
                            if (captureActivity.forceCapture.compareAndSet(false, true)) {
                                captureActivity.recognitionResult = result;
                                captureActivity.frameQueue.clear();
                                captureActivity.stabilityTimer.start();
                            } else {
                                captureRunning = true;
                            }
                        }
                    } else {
                        captureActivity.sessionStartTime = System.currentTimeMillis();
                    }

                    // This also runs for the frame that just forced capture, so that frame's
                    // result still reaches the preview.
                    if (!captureRunning) {
                        // Update preview with current detection result
                        captureActivity.recognitionResult = result;
                        // The result and its scale ratios are set before posting, so the
                        // PreviewUpdater sees them complete.
                        result.ratioH = captureActivity.scaleHeight;
                        result.ratioW = captureActivity.scaleWidth;
                        captureActivity.runOnUiThread(
                                new PreviewUpdater(captureActivity, result)
                        );
                    }
                }
                // Cleared after every dequeued frame, whether or not the preview was updated.
                activity.processing.set(false);
            }
        }

        // Reached only once the loop has ended.
        activity.openCvDetector.stop();
    }
}
