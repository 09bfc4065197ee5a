package com.prinolin.scrypto.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.graphics.SurfaceTexture;

import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.dao.SugarORMDB;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import app.model.ZoneData;
import app.net.task.IconDownloadTask;
import app.model.ZoneDefinition2;
import app.preview.surface.PreviewSurface;

/**
 * Test setup shared by the capture tests: a config XML loaded by the app's own parser and written
 * by its own DB calls (as the product sync does), pictures holding a code, and Robolectric's camera
 * with a taken picture from an image.
 */
public class ScanFixture {

    /** The picture the camera takes next (JPEG). */
    public static byte[] picture;

    /** Robolectric's camera, whose takePicture delivers {@link #picture} instead of no bytes. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        /** A phone's back camera: 4:3 preview and picture sizes, flash off, one focus area. */
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            if (parameters.get("phone") == null) {
                parameters.set("phone", "1");
                parameters.set("preview-size-values", "1280x960,640x480");
                parameters.set("preview-size", "1280x960");
                parameters.set("preferred-preview-size-for-video", "1280x960");
                parameters.set("picture-size-values", "3264x2448");
                parameters.set("picture-size", "3264x2448");
                parameters.set("preview-format", "yuv420sp");
                parameters.set("flash-mode", "off");
                parameters.set("max-num-focus-areas", "1");
                super.setParameters(parameters);
            }
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            jpeg.onPictureTaken(picture, camera);
        }
    }

    public static String product(int id, String zones, String codes, String responses) {
        return "<product><id>" + id + "</id><updated>2024-01-01</updated><name>P" + id + "</name><version>1</version><status>active</status>"
                + "<company>C</company><company_id>1</company_id><picture_link></picture_link><image_overlay_link></image_overlay_link>"
                + "<zone_definition_set>" + zones + "</zone_definition_set><code_table>" + codes + "</code_table>"
                + "<response_set><updated>2024-01-01</updated>" + responses + "</response_set></product>";
    }

    public static String zone(int id, String zoneType, String type, String extra) {
        return "<zone_definition><id>" + id + "</id><name>Z" + id + "</name><type>" + type + "</type><zone_type>" + zoneType
                + "</zone_type><url>http://127.0.0.1:1/z/" + id + "</url><file_size>0</file_size><product_selection>true</product_selection>"
                + extra + "</zone_definition>";
    }

    public static String code(int id, int responseId, String activation, String expiration, String... zoneCodes) {
        StringBuilder sb = new StringBuilder("<code_record><id>" + id + "</id><title>T" + id + "</title><updated>2024-01-01</updated><status>active</status>"
                + "<activation_date>" + activation + "</activation_date><expiration_date>" + expiration + "</expiration_date>"
                + "<response_id>" + responseId + "</response_id><zone_code_set>");
        for (int i = 0; i < zoneCodes.length; i += 2) {
            sb.append("<zone_code><id>").append(zoneCodes[i]).append("</id><data>").append(zoneCodes[i + 1]).append("</data></zone_code>");
        }
        return sb.append("</zone_code_set></code_record>").toString();
    }

    public static String response(int type, String text, String url) {
        return "<response><type>" + type + "</type><text>" + text + "</text><url>" + url + "</url><image_upload>true</image_upload><jpeg_quality>80</jpeg_quality></response>";
    }

    /**
     * Grants the manifest permissions, adds a back camera, loads the config and fills the DB.
     */
    public static void load(String products) throws Exception {
        load(products, true);
    }

    /** As load, with the result shown as a banner (finalResult) or as the zone-results grid. */
    public static void load(String products, boolean finalResult) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        String xml = "<config><xml_version>5</xml_version><user><id>1</id><email>a@b.c</email><imei>1</imei><company_id>1</company_id>"
                + "<final_result>" + finalResult + "</final_result><zone_results>" + !finalResult + "</zone_results><debug_results>false</debug_results><image_upload>true</image_upload></user>"
                + "<product_set>" + products + "</product_set>"
                + "<responses><response_set><company_id>1</company_id>"
                + "<response><type>1</type><default_text>OK</default_text><icon_link></icon_link><icon_type>image/png</icon_type><icon_size>0</icon_size>"
                + "<background_color>#00FF00</background_color><text_color>#000000</text_color><display_duration>2.0</display_duration>"
                + "<display_size>1</display_size><auto_open_url>false</auto_open_url></response></response_set></responses></config>";
        // the response icon, as the sync's icon download leaves it
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(IconDownloadTask.getIconFile("ICON_1_1", app))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigurationManager config = new ConfigurationManager(PreferenceManager.getDefaultSharedPreferences(app));
        if (!config.loadConfigFile(xml.getBytes("UTF-8"), app)) {
            throw new IllegalStateException("config not loaded");
        }
        Map<Integer, ZoneData> parsed = config.getProducts();
        SugarORMDB db = new SugarORMDB(app);
        for (ZoneData product : parsed.values()) {
            for (ZoneDefinition2 zone : product.zones.values()) {
                // the zone file and the device configuration, as the product download leaves them
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                file.write(("descriptor " + zone.id).getBytes("UTF-8"));
                if (zone.deviceConfiguration != null) {
                    zone.deviceConfiguration.mapDeviceJson = "{\"key\":\"" + zone.id + "\"}";
                }
                db.insertZoneDefinition(zone, file);
            }
            db.insertProduct(product, new ByteArrayOutputStream(), null);
        }
        db.insertCodeCombinationsBulk(parsed);
        db.insertResponses(parsed);
    }

    /** A JPEG of the given size with a code of the given format in its middle. */
    public static byte[] jpeg(String text, BarcodeFormat format, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width / 2, height / 2);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x + width / 4, y + height / 4, Color.BLACK);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** A camera preview frame (NV21) of the given size with a QR code of the text in its middle. */
    public static byte[] frame(String text, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(y + height / 4) * width + x + width / 4] = 0;
                }
            }
        }
        return frame;
    }

    /** A camera preview frame (NV21), white with a dark square of the given side in its middle. */
    public static byte[] frameWithMark(int width, int height, int side) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = (height - side) / 2; y < (height + side) / 2; y++) {
            java.util.Arrays.fill(frame, y * width + (width - side) / 2, y * width + (width + side) / 2, (byte) 20);
        }
        return frame;
    }

    /** Gives the preview surface its size, as the window does on a phone. */
    public static void surfaceReady(PreviewSurface surface) {
        Surface ready = new Surface(new SurfaceTexture(false));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? ready : method.getReturnType() == boolean.class ? false : null);
        surface.surfaceCreated(holder);
        surface.surfaceChanged(holder, 0, 640, 480);
    }

    /** Opens the manual capture of the product, presses the camera button and lets the focus succeed. */
    public static Camera1ManualPictureTakingActivity capture(int productId, byte[] jpeg) {
        picture = jpeg;
        Camera1ManualPictureTakingActivity activity = org.robolectric.Robolectric.buildActivity(Camera1ManualPictureTakingActivity.class,
                new android.content.Intent().putExtra("product", productId)).setup().get();
        surfaceReady(activity.resultListener);
        activity.findViewById(com.proveck.belkin.R.id.camera_button).performClick();
        shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
        return activity;
    }

    /** Runs the main looper until the condition holds (the scan runs on worker threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
