package com.prinolin.scrypto.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.nortavel.ShadowAI;
import com.prinolin.scrypto.view.videoPreview.GuidanceView;
import com.proveck.belkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.nortavel", "app.nativeloader"}, shadows = {ScanFixture.PictureCamera.class, ShadowAI.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Camera1AutomaticPictureTakingActivityTest {

    static final String GUIDANCE = "<video_preview_detection><height_ratio>0.5</height_ratio><height_ratio_allowed_prct>0.2</height_ratio_allowed_prct>"
            + "<allowed_angle_degrees>10</allowed_angle_degrees><position_allowed_height_prct_start>0.2</position_allowed_height_prct_start>"
            + "<position_allowed_height_prct_end>0.8</position_allowed_height_prct_end><position_allowed_width_prct_start>0.2</position_allowed_width_prct_start>"
            + "<position_allowed_width_prct_end>0.8</position_allowed_width_prct_end></video_preview_detection><zone_coordinates>0,0,1,1</zone_coordinates>";

    @Test
    public void productHeldInPlaceIsCapturedAfterTheCountdown() throws Exception {
        ScanFixture.load(ScanFixture.product(80, ScanFixture.zone(1, "DESCRIPTOR", "DS", GUIDANCE),
                ScanFixture.code(13, 5, "2000-01-01", "2100-01-01", "1", "$N$"),
                ScanFixture.response(5, "Authentic", "http://127.0.0.1:1/authentic")));
        ScanFixture.picture = ScanFixture.jpeg(null, BarcodeFormat.QR_CODE, 640, 480);
        Camera1AutomaticPictureTakingActivity activity = Robolectric.buildActivity(Camera1AutomaticPictureTakingActivity.class,
                new Intent().putExtra("product", 80)).setup().get();
        ScanFixture.surfaceReady(activity.resultListener);

        // the mark fills half the frame height in its middle: aligned frames, countdown, picture
        byte[] frame = ScanFixture.frameWithMark(1280, 960, 480);
        long end = System.currentTimeMillis() + 20000;
        while (activity.lastUserMessage == null && System.currentTimeMillis() < end) {
            shadowOf(activity.camera).invokePreviewCallback(frame);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("http://127.0.0.1:1/authentic", activity.lastUserMessage);
        activity.findViewById(R.id.camera_preview_buttonWebLink).performClick();
        assertEquals("http://127.0.0.1:1/authentic", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void guidanceTicksStartAtTheIndicatorCircleOnTheFirstDraw() {
        GuidanceView view = new GuidanceView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1200);
        view.active = true;
        view.focusBounds = new RectF(0, 0, 640, 480);
        view.targetX = 320;
        view.targetY = 240;
        view.scaleWidth = 640;
        view.scaleHeight = 480;
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)));
        // indicator radius 0.75 x 100 px around the centre; the left tick ends 5 dp inside it
        assertEquals(540 - 75 + view.dpToPx(5), view.leftTick[2], 0.01);
    }
}
