package app.camera.preview;

import android.view.View;

/**
 * Click listener to hide and dismiss the zone result.
 */
public class ScanClickListener implements View.OnClickListener {
    /** The parent activity */
    public final CameraPreviewActivity activity;

    /**
     * CTOR
     *
     * @param activity
     */
    public ScanClickListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The zone result view is hidden before the activity's showError() runs.
        activity.zoneResultLayout.setVisibility(View.INVISIBLE);
        activity.showError();
    }
}
