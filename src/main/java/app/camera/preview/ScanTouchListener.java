package app.camera.preview;

import android.view.MotionEvent;
import android.view.View;

import app.camera.BaseCaptureActivity;

/**
 * On touch listener to toggle preview mode
 */
public class ScanTouchListener implements View.OnTouchListener {
    /** The parent activity */
    public final CameraPreviewActivity activity;

    /**
     * CTOR
     *
     * @param activity
     */
    public ScanTouchListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouch(View v, MotionEvent m) {
        // Only ACTION_DOWN acts. Returning true for every event makes this view consume the whole
        // gesture.
        if (m.getAction() == MotionEvent.ACTION_DOWN) {
            // Show the preview, hide debug and restart the scanner in product only mode
            activity.previewImageView.setVisibility(View.VISIBLE);
            activity.debugScrollView.setVisibility(View.INVISIBLE);

            // The scanner is restarted only in ProductMode.ONLY. Other modes just switch the
            // visible views.
            if (activity.productMode() == BaseCaptureActivity.ProductMode.ONLY) {
                activity.restartScanner();
            }
        }

        return true;
    }
}
