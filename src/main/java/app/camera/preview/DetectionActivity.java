package app.camera.preview;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import app.detect.model.EncodedImage;

/**
 * Base class for detection enabled activities
 */

public abstract class DetectionActivity extends CameraPreviewActivity {
    /** Trace tag */
    public static final String TAG = DetectionActivity.class.getSimpleName();

    /** Whether the detection thread runs */
    public AtomicBoolean running = new AtomicBoolean(false);

    /** Processing frame queue */
    public final BlockingDeque<EncodedImage> frameQueue = new LinkedBlockingDeque<>();

    /** Whether a frame is being processed */
    public AtomicBoolean processing = new AtomicBoolean(false);

    /** Skips the detection on the frames */
    public boolean fastMode = false;

    /** Self triggered auto capture enabled/disabled */
    public boolean autoCaptureEnabled = false;

    /** Selected codes */
    public Set<Integer> selectedCodes;

    /** Frame sizes by code */
    public  Map<Integer, Integer> frameSizes;

    /** Detection thread started by the last resume */
    private Thread detectionThread;

    public DetectionActivity() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stops the detection loop at its next check and drops frames still queued.
        running.set(false);
        frameQueue.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        if (detectionThread != null) {
            try {
                detectionThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            detectionThread = null;
        }
        running.set(true);

        // running is set first, otherwise the new thread's loop would exit at once. Each resume
        // starts a fresh thread once the previous one has ended.
        detectionThread = new DetectionThread(this);
        detectionThread.start();
    }
}
