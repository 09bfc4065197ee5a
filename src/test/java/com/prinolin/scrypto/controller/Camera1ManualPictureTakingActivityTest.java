package com.prinolin.scrypto.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.proveck.belkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.nortavel", "app.nativeloader"}, shadows = ScanFixture.PictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Camera1ManualPictureTakingActivityTest {

    static final String PRODUCT = ScanFixture.product(42,
            ScanFixture.zone(1, "BARCODE", "QR_CODE", ""),
            ScanFixture.code(7, 1, "2000-01-01", "2100-01-01", "1", "ABC*"),
            ScanFixture.response(1, "Genuine", "http://127.0.0.1:1/genuine"));

    Camera1ManualPictureTakingActivity capture(String code) throws Exception {
        ScanFixture.load(PRODUCT);
        return ScanFixture.capture(42, ScanFixture.jpeg(code, BarcodeFormat.QR_CODE, 640, 480));
    }

    @Test
    public void pictureWithMatchingCodeShowsItsResponse() throws Exception {
        Camera1ManualPictureTakingActivity activity = capture("ABC123");
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);
        assertEquals("http://127.0.0.1:1/genuine", activity.lastUserMessage);
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.resultStackedView)).getChildAt(0);
        assertEquals("Genuine", ((TextView) banner.getChildAt(1)).getText().toString());
    }

    @Test
    public void pictureWithoutMatchingCodeRearmsTheCamera() throws Exception {
        Camera1ManualPictureTakingActivity activity = capture("XYZ");
        ScanFixture.waitFor(() -> activity.findViewById(R.id.camera_button).isEnabled());
        assertTrue(activity.findViewById(R.id.camera_button).isEnabled());
    }

    @Test
    public void unknownProductIsCancelled() throws Exception {
        ScanFixture.load(PRODUCT);
        Camera1ManualPictureTakingActivity activity = Robolectric.buildActivity(Camera1ManualPictureTakingActivity.class,
                new Intent().putExtra("product", 99)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
