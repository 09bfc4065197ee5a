package com.prinolin.scrypto.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.proveck.belkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.nortavel", "app.nativeloader"}, shadows = ScanFixture.PictureCamera.class)
public class Camera1BarCodeScannerActivityTest {

    Camera1BarCodeScannerActivity scan(String code) throws Exception {
        ScanFixture.load(ScanFixture.product(42,
                ScanFixture.zone(1, "BARCODE", "QR_CODE", ""),
                ScanFixture.code(7, 1, "2000-01-01", "2100-01-01", "1", "ABC123")
                        + ScanFixture.code(8, 1, "2000-01-01", "2100-01-01", "1", "0123456789012"),
                ScanFixture.response(1, "Genuine", "http://127.0.0.1:1/genuine")));
        Camera1BarCodeScannerActivity activity = Robolectric.buildActivity(Camera1BarCodeScannerActivity.class).setup().get();
        ScanFixture.surfaceReady(activity.cameraPreview);
        shadowOf(activity.camera).invokePreviewCallback(ScanFixture.frame(code, 1280, 960));
        return activity;
    }

    Intent started(Camera1BarCodeScannerActivity activity) throws Exception {
        ScanFixture.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Camera1ManualPictureTakingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra("product", 0));
        assertEquals(1, intent.getIntExtra("barcode_zone_Id", 0));
        return intent;
    }

    @Test
    public void knownCodeStartsTheProductCapture() throws Exception {
        assertEquals("ABC123", started(scan("ABC123")).getStringExtra("barcode_zone_value"));
    }

    @Test
    public void twelveDigitCodeIsRetriedWithLeadingZero() throws Exception {
        assertEquals("0123456789012", started(scan("123456789012")).getStringExtra("barcode_zone_value"));
    }

    @Test
    public void unknownCodeShowsItsText() throws Exception {
        Camera1BarCodeScannerActivity activity = scan("HELLO");
        TextView info = activity.findViewById(R.id.info_textview);
        ScanFixture.waitFor(() -> info.getText().length() > 0);
        assertEquals("Barcode 0: HELLO", info.getText().toString().trim());
    }
}
