package com.prinolin.scrypto.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.dao.model.Result;
import com.proveck.belkin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @After
    public void forgetLocation() {
        ConfigurationManagerBase.setLocation(null);
    }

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
        assertFalse(activity.findViewById(R.id.camera_button).isEnabled());
        ScanFixture.waitFor(() -> activity.findViewById(R.id.camera_button).isEnabled());
        // a matching code shows its response by the time the shutter is back; this one shows none
        assertNull(activity.lastUserMessage);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.resultStackedView)).getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownProductIsCancelled() throws Exception {
        ScanFixture.load(PRODUCT);
        Camera1ManualPictureTakingActivity activity = Robolectric.buildActivity(Camera1ManualPictureTakingActivity.class,
                new Intent().putExtra("product", 99)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void webLinkOpensTheResponsePage() throws Exception {
        Camera1ManualPictureTakingActivity activity = capture("ABC123");
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);
        activity.findViewById(R.id.buttonWebLink).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:1/genuine", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void zoneResultsGridClosesBackToTheCamera() throws Exception {
        ScanFixture.load(PRODUCT, false);
        Camera1ManualPictureTakingActivity activity = ScanFixture.capture(42, ScanFixture.jpeg("ABC123", BarcodeFormat.QR_CODE, 640, 480));
        View grid = activity.findViewById(R.id.camera_preview_zoneResultsView);
        ScanFixture.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        // the header row and the barcode zone
        assertEquals(2, ((GridView) activity.findViewById(R.id.camera_preview_gridViewZoneResults)).getAdapter().getCount());
        activity.findViewById(R.id.camera_preview_buttonCLoseZoneResultsView).performClick();
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertTrue(activity.findViewById(R.id.camera_button).isEnabled());
    }

    @Test
    public void gpsFixIsStoredAndSavedWithTheResult() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(46.95);
        fix.setLongitude(7.44);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Camera1ManualPictureTakingActivity activity = capture("ABC123");
        ScanFixture.waitFor(() -> activity.lastUserMessage != null);
        assertEquals(46.95, ConfigurationManagerBase.getLocation().getLatitude(), 0.0);
        Result saved = Result.listAll(Result.class).get(0);
        assertEquals(46.95, saved.getLatitude(), 0.0);
        assertEquals(7.44, saved.getLongitude(), 0.0);
    }
}
