/*
 * Click listener that opens the web address held by the given capture activity. The address is
 * read through a static accessor on every click, so changes made after registration are seen.
 */
package app.camera;

import android.view.View;

import app.camera.preview.CameraPreviewActivity;

import com.prinolin.scrypto.controller.Camera1AutomaticPictureTakingActivity;

public class CaptureClickListener implements View.OnClickListener {
    public final Camera1AutomaticPictureTakingActivity activity;

    public CaptureClickListener(Camera1AutomaticPictureTakingActivity camera1AutomaticPictureTakingActivity) {
        this.activity = camera1AutomaticPictureTakingActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until a result brought a web link; after that each click opens it.
        if (Camera1AutomaticPictureTakingActivity.urlOf(this.activity) != null) {
            // The activity is also a CameraPreviewActivity, whose openUrl does the opening.
            CameraPreviewActivity cameraPreviewActivity = this.activity;
            cameraPreviewActivity.openUrl(Camera1AutomaticPictureTakingActivity.urlOf(this.activity));
        }
    }
}
