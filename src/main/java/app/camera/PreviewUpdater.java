/*
 * Applies one detection result to the capture screen's overlays on each run. It redraws limit and
 * descriptor boxes and shows the focus area. For the first detected descriptor whose zone has
 * preview-detection settings, it checks scale, angle and position alignment for the guidance view.
 * Consecutive aligned frames advance a counter in the activity, and once the counter reaches its
 * threshold a capture starts once through the forceCapture flag. A frame that fails alignment
 * resets the countdown; after more than three seconds without a sharp detection, the overlays are
 * hidden and all state is reset in the activity.
 */
package app.camera;

import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.camera.preview.CameraPreviewActivity;
import app.flash.FlashStateTracker;
import app.camera2.IdCounter;
import app.detect.model.DescriptorProperties;
import app.detect.model.MultiZoneResult;
import widget.indicator.BaseIndicatorView;
import app.util.StringUtils;

import com.prinolin.scrypto.controller.Camera1AutomaticPictureTakingActivity;
import com.prinolin.scrypto.view.videoPreview.FocusAreaView;
import com.prinolin.scrypto.view.videoPreview.GuidanceView;

public class PreviewUpdater implements Runnable {
    public final Camera1AutomaticPictureTakingActivity activity;
    /**
     * Result for one frame. Its ratioW and ratioH convert image coordinates to overlay-view
     * coordinates.
     */
    public final MultiZoneResult data;

   public PreviewUpdater(Camera1AutomaticPictureTakingActivity camera1AutomaticPictureTakingActivity, MultiZoneResult multiZoneResult) {
        this.activity = camera1AutomaticPictureTakingActivity;
       this.data = multiZoneResult;
     }

    @Override
    public void run() {
        // Each overlay block runs only when its static feature flag on the activity is set.
        if (Camera1AutomaticPictureTakingActivity.processingEnabled) {
            this.activity.limitDescriptorAreaView.setVisibility(View.VISIBLE);
            BaseIndicatorView limitView = this.activity.limitDescriptorAreaView;
            MultiZoneResult limitsResult = this.data;
            // Rectangles are rebuilt from scratch each frame so boxes from earlier frames do not
            // linger.
            limitView.rects.clear();
            for (RectF rectF : limitsResult.limits) {
                // Each limit is scaled per axis; for example, left 100 with ratioW 1.5 is drawn at
                // 150.
                limitView.rects.add(new RectF(rectF.left * limitsResult.ratioW, rectF.top * limitsResult.ratioH, rectF.right * limitsResult.ratioW, rectF.bottom * limitsResult.ratioH));
            }
            this.activity.limitDescriptorAreaView.invalidate();
        }
        float f = this.data.blurOnTransitionLength;
        if (Camera1AutomaticPictureTakingActivity.stabilityDetectionEnabled) {
            this.activity.descriptorView.setVisibility(View.VISIBLE);
            BaseIndicatorView baseIndicatorView = this.activity.descriptorView;
            MultiZoneResult descriptorResult = this.data;
            baseIndicatorView.pager = descriptorResult;
            // The descriptor view also receives the whole result and its angle.
            baseIndicatorView.radius = (float) descriptorResult.angle;
            baseIndicatorView.rects.clear();
            // Only detected descriptors get a box. x and y plus width and height give the far
            // corner before scaling.
            for (DescriptorProperties descriptorProperties : descriptorResult.descriptorList) {
                if (descriptorProperties.detected) {
                    baseIndicatorView.rects.add(new RectF(((float) descriptorProperties.xImage) * descriptorResult.ratioW, ((float) descriptorProperties.yImage) * descriptorResult.ratioH, ((float) (descriptorProperties.xImage + descriptorProperties.width)) * descriptorResult.ratioW, ((float) (descriptorProperties.yImage + descriptorProperties.height)) * descriptorResult.ratioH));
                }
            }
            this.activity.descriptorView.invalidate();
        }
        Camera1AutomaticPictureTakingActivity owner = this.activity;
        MultiZoneResult detectionResult = this.data;
        if (owner == null) {
            throw null;
        }
        RectF emptyRect = new RectF();
        RectF detectedRect = emptyRect;
        for (DescriptorProperties descriptor : detectionResult.descriptorList) {
            if (descriptor.detected) {
                 detectedRect = new RectF(((float) descriptor.xImage) * detectionResult.ratioW, ((float) descriptor.yImage) * detectionResult.ratioH, ((float) (descriptor.xImage + descriptor.width)) * detectionResult.ratioW, ((float) (descriptor.yImage + descriptor.height)) * detectionResult.ratioH);
            }
        }
        if (Camera1AutomaticPictureTakingActivity.motionDetectionEnabled) {
            this.activity.focusAreaView.setVisibility(View.VISIBLE);
            CameraPreviewActivity cameraPreviewActivity = this.activity;
            FocusAreaView focusAreaView = cameraPreviewActivity.focusAreaView;
            // The view is given the activity's current focusRect; nothing here is derived from
            // this result.
            focusAreaView.focusArea = cameraPreviewActivity.focusRect;
            focusAreaView.invalidate();
        }
        boolean detected = false;
        boolean guided = false;
        for (DescriptorProperties detectedDescriptor : this.data.descriptorList) {
            if (detectedDescriptor.detected) {
                detected = true;
                // A sharp (non-blurred) detection refreshes lastMotionTime, which the three-second
                // timeout at the end measures from.
                if (!detectedDescriptor.blurScanResult) {
                    this.activity.lastMotionTime = System.currentTimeMillis();
                }
                // only the first detected descriptor with guidance settings drives the guidance view
                if (!guided) {
                    Integer num = this.activity.frameSizes.get(detectedDescriptor.descriptorId);
                    Camera1AutomaticPictureTakingActivity current = this.activity;
                    // All four must be present; otherwise guided stays false and the next detected
                    // descriptor is tried. frameSizes maps a descriptor id to a zone index.
                    if (current.guidanceView != null && current.productDefinition.zones != null && num != null && this.activity.productDefinition.zones.get(num).videoPreviewDetection != null) {
                        float referenceHeight = this.activity.productDefinition.zones.get(num).videoPreviewDetection.heightRatio;
                        // Expected height in preview pixels; for example, heightRatio 0.5 on a
                        // 480-pixel-high preview gives 240.
                        float expectedHeight = referenceHeight * this.activity.previewSize.height;
                        GuidanceView guidanceView = this.activity.guidanceView;
                        float descriptorHeight = detectedDescriptor.height;
                        float scaleTolerance = this.activity.productDefinition.zones.get(num).videoPreviewDetection.heightRatioAllowedPrct;
                        float angle = (float) this.data.angle;
                        float angleTolerance = this.activity.productDefinition.zones.get(num).videoPreviewDetection.allowedAngleDegrees;
                        float xImage = detectedDescriptor.xImage;
                        // The centre is in unscaled image coordinates, so it is compared with
                        // targetArea in the same preview-pixel space.
                        float centerX = detectedDescriptor.width / 2.0f + xImage;
                        float yImage = detectedDescriptor.yImage;
                        float centerY = detectedDescriptor.height / 2.0f + yImage;
                        Camera1AutomaticPictureTakingActivity sizeOwner = this.activity;
                        int descriptorId = detectedDescriptor.descriptorId;
                        Integer settingsIndex = sizeOwner.frameSizes.get(descriptorId);
                        // Allowed-position box in preview pixels, using the start and end values
                        // as fractions; for example, width 640 with start 0.25 and end 0.75 gives
                        // x from 160 to 480.
                        RectF targetArea = new RectF(sizeOwner.previewSize.width * sizeOwner.productDefinition.zones.get(settingsIndex).videoPreviewDetection.positionAllowedWidthPrctStart,
                                sizeOwner.previewSize.height * sizeOwner.productDefinition.zones.get(settingsIndex).videoPreviewDetection.positionAllowedHeightPrctStart,
                                sizeOwner.previewSize.width * sizeOwner.productDefinition.zones.get(settingsIndex).videoPreviewDetection.positionAllowedWidthPrctEnd,
                                sizeOwner.previewSize.height * sizeOwner.productDefinition.zones.get(settingsIndex).videoPreviewDetection.positionAllowedHeightPrctEnd);
                        Camera.Size size = this.activity.previewSize;
                        float frameWidth = size.width;
                        float frameHeight = size.height;
                        guidanceView.active = true;
                        // Ratio of actual to expected height; a descriptor 264 pixels high against
                        // 240 gives 1.1.
                        guidanceView.scaleFactor = descriptorHeight / expectedHeight;
                        guidanceView.spareFactor = scaleTolerance;
                        guidanceView.rotationDegrees = angle;
                        guidanceView.spareValue = angleTolerance;
                        guidanceView.targetX = centerX;
                        guidanceView.targetY = centerY;
                        guidanceView.focusBounds = targetArea;
                        guidanceView.scaleWidth = frameWidth;
                        guidanceView.scaleHeight = frameHeight;
                        // aligned when angle and scale are within tolerance and the centre lies in the target area
                        boolean aligned;
                        // The angle test is inclusive: exactly plus or minus the tolerance still
                        // counts as aligned.
                        if (!(angle > angleTolerance) && !(angle < -angleTolerance)) {
                            aligned = true;
                        } else {
                            aligned = false;
                        }
                        float viewScaleTolerance = guidanceView.spareFactor;
                        float scale = guidanceView.scaleFactor;
                        // Scale passes inside [1 - tolerance, 1 + tolerance]; with tolerance 0.15,
                        // a scale of 1.1 passes and 1.2 fails.
                        if (scale > viewScaleTolerance + 1.0f || scale < 1.0f - viewScaleTolerance) {
                            aligned = false;
                        }
                        // dimmed is the overall alignment flag, true only when angle, scale and
                        // centre position all pass. The code below reads it back to choose between
                        // counting and resetting.
                        guidanceView.dimmed = aligned & guidanceView.focusBounds.contains(guidanceView.targetX, guidanceView.targetY);
                        this.activity.guidanceView.setVisibility(View.VISIBLE);
                        this.activity.guidanceView.invalidate();
                        Camera1AutomaticPictureTakingActivity alignedOwner = this.activity;
                        if (alignedOwner.guidanceView.dimmed) {
                            ProgressBar progressBar = alignedOwner.progressBar;
                            // The bar and button are shown only when currently invisible, not
                            // when gone.
                            if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
                                alignedOwner.progressBar.setVisibility(View.VISIBLE);
                            }
                            Button button = this.activity.stabilityButton;
                            if (button != null && button.getVisibility() == View.INVISIBLE) {
                                this.activity.stabilityButton.setText(StringUtils.newBuilderFrom("").append(this.activity.countdownValue).toString());
                                this.activity.stabilityButton.setVisibility(View.VISIBLE);
                            }
                            IdCounter motionCounter = this.activity.motionHistory;
                            // Counts consecutive aligned frames, with the id field as the
                            // threshold; with id 5, the fifth aligned frame in a row triggers
                            // capture.
                            if (++motionCounter.counter >= motionCounter.id) {
                                // getAndSet lets only the first frame that reaches the threshold
                                // start a capture; later frames see true and skip while the flag
                                // stays set.
                                if (!this.activity.forceCapture.getAndSet(true)) {
                                    // When the flash machine is in the flash-picture state, the
                                    // preview camera is released before the capture starts.
                                    if (this.activity.flashStateMachine.stateMachine.getState() == FlashStateTracker.CaptureState.PictureWithFlash) {
                                        Camera1AutomaticPictureTakingActivity flashOwner = this.activity;
                                        flashOwner.releaseCamera(flashOwner.camera);
                                    }
                                    this.activity.tickCountdown();
                                    this.activity.startCapture();
                                }
                            }
                        } else {
                            // Any unaligned frame restarts the countdown from 3 and the
                            // aligned-frame count from zero, so alignment must hold over
                            // consecutive frames.
                            alignedOwner.stabilityButton.setVisibility(View.INVISIBLE);
                            Camera1AutomaticPictureTakingActivity resetOwner = this.activity;
                            resetOwner.countdownValue = 3;
                            resetOwner.motionHistory.counter = 0;
                            resetOwner.hideProgress();
                        }
                        guided = true;
                    }
                }
            }
        }
        // With no detection, the stats text is cleared at once, but the overlays stay for a
        // three-second grace period measured from lastMotionTime. Example: last sharp detection at
        // 10,000 ms and now 13,500 ms gives 3,500 > 3,000, so everything is hidden and reset.
        if (!detected) {
            this.activity.guidanceStatisticsText.setText("");
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.activity.lastMotionTime > 3000L) {
                this.activity.descriptorView.setVisibility(View.INVISIBLE);
                GuidanceView hiddenGuidanceView = this.activity.guidanceView;
                hiddenGuidanceView.active = false;
                hiddenGuidanceView.invalidate();
                this.activity.previewImageView.setVisibility(View.VISIBLE);
                this.activity.motionHistory.counter = 0;
                this.activity.stabilityButton.setVisibility(View.INVISIBLE);
                this.activity.hideProgress();
                this.activity.countdownValue = 3;
                this.activity.guidanceView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
