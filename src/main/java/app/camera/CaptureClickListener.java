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
        // Clicks do nothing until a recognition session id exists; after that each click disables
        // the target view.
        if (Camera1AutomaticPictureTakingActivity.getRecognitionSessionId(this.activity) != null) {
            CameraPreviewActivity cameraPreviewActivity = this.activity;
            cameraPreviewActivity.disableView(cameraPreviewActivity.targetView);
        }
    }
}
