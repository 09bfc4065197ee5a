/*
 * Scans barcodes from the live preview of the android.hardware.Camera API and, once a code matches
 * a catalog entry in the inherited database, opens a picture-taking screen for that product.
 * onResume opens the camera and inserts a PreviewSurfaceWithReset that is given this activity as
 * its ExtendedPreviewCallbacks. startPreview routes frames to onPreviewFrame, which hands one
 * frame at a time to a BarcodeScannerTask on SerialExecutor. ScanHandler treats message 111 as
 * decoded results and 112 as a finished scan without results. Focus is requested on a repeating
 * timer, on touch and on shake, and onPause releases the camera and stops the timer and sensor.
 */
package com.prinolin.scrypto.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.BaseCaptureActivity;
import app.camera2.CameraUtils;
import app.camera2.PermissionDialogs;
import app.concurrent.SerialExecutor;
import app.detect.task.BarcodeScannerTask;
import app.navigation.ActivityNavigator;
import app.model.ZoneDefinition2;
import app.preview.surface.ExtendedPreviewCallbacks;
import app.preview.surface.PreviewSurface;
import app.preview.surface.PreviewSurfaceWithReset;
import app.sensor.ShakeListener;
import app.sensor.detect.ShakeDetector;
import app.util.StringUtils;
import com.google.zxing.Result;
import com.proveck.belkin.R;
import permission.PermissionHelper;
import permission.PermissionState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( "deprecation" )
public class Camera1BarCodeScannerActivity extends BaseCaptureActivity implements ExtendedPreviewCallbacks,
    ShakeListener, Camera.AutoFocusCallback, Camera.PreviewCallback
{
    public static final String TAG = Camera1BarCodeScannerActivity.class.getSimpleName();

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable; once it has been collected, incoming messages are ignored.
     */
    public static class ScanHandler extends Handler
    {
        public final WeakReference<Camera1BarCodeScannerActivity> activityRef;

        public ScanHandler( Camera1BarCodeScannerActivity activity )
        {
            activityRef = new WeakReference<>( activity );
        }

        @Override public void handleMessage( Message msg )
        {
            Camera1BarCodeScannerActivity activity = activityRef.get();
            if( activity != null )
            {
                switch( msg.what )
                {
                    case 111:
                        // decoding delivered barcode results

                        Result[] readerResults = (Result[])msg.obj;

                        activity.decoding = false;

                        // Results are ignored once a match has been handled, so a second result
                        // message cannot start the next screen a second time.
                        if( !activity.barcodeFound && readerResults != null && readerResults.length > 0 )
                        {
                            ZoneDefinition2 zoneDefinition = null;
                            String barcodeValue = null;

                            // Tries each decoded value in turn and stops at the first that maps to
                            // a zone definition. zoneDefinition is reassigned on every pass, so
                            // after the loop it is non-null only when that break was taken; it
                            // stays null when the database is missing.
                            for( int item = 0; item < readerResults.length; item++ )
                            {
                                barcodeValue = readerResults[ item ].getText();
                                if( activity.database != null )
                                {
                                    // check if the barcode belongs to a product from the catalog
                                    zoneDefinition = activity.database.getZoneDefinitionFromCodeTuple( barcodeValue );

                                    // A 12-character value with no match is retried with a leading
                                    // zero, so "123456789012" becomes "0123456789012". On a hit,
                                    // the padded value is the one stored and sent on.
                                    if( ( zoneDefinition == null ) && ( barcodeValue.length() == 12 ) )
                                    {
                                        barcodeValue = new String( StringUtils.concatStrings( "0", barcodeValue ) );
                                        zoneDefinition = activity.database.getZoneDefinitionFromCodeTuple( barcodeValue );
                                    }

                                    if( zoneDefinition != null )
                                    {
                                        activity.infoContainer.setVisibility( View.INVISIBLE );
                                        activity.barcodeValue = barcodeValue;
                                        break;
                                    }
                                    //else try the next one
                                    if( activity.infoContainer.getVisibility() == View.INVISIBLE )
                                        activity.infoContainer.setVisibility( View.VISIBLE );

                                    // For a non-matching value the info text is rebuilt from all
                                    // decoded results, for example " Barcode 0: A   Barcode 1: B
                                    // ", so the user sees every code found in the frame.
                                    String text = "";
                                    for( int i = 0; i < readerResults.length; i++ )
                                    {
                                        text += " Barcode " + i + ": " + readerResults[ i ].getText() + "  ";
                                    }
                                    TextView textView = activity.infoTextView;
                                    textView.setText( text );
                                }
                            }

                            if( zoneDefinition != null )
                            {
                                activity.barcodeFound = true;

                                /*-- stop receiving camera previews --*/
                                Camera camera = activity.camera;
                                // Detaching the frame callback stops further frames from being
                                // decoded while the next activity starts.
                                if( camera != null ) camera.setPreviewCallback( null );

                                Bundle bundle = new Bundle();
                                bundle.putInt( "product", zoneDefinition.productId );
                                bundle.putInt( "barcode_zone_Id", zoneDefinition.id );
                                bundle.putString( "barcode_zone_value", activity.barcodeValue );
                                bundle.putBoolean( "FLASH_STATE", activity.flashOn );

                                Intent intent;
                                // Products with video guidance go to the automatic picture-taking
                                // screen and all others to the manual one. Both receive the
                                // product id, zone id, the matched value and the current flash
                                // state.
                                if( activity.database.hasVideoGuidance( zoneDefinition.productId ) )
                                {
                                    intent = new Intent( activity, Camera1AutomaticPictureTakingActivity.class );
                                }
                                else
                                {
                                    intent = new Intent( activity, Camera1ManualPictureTakingActivity.class );
                                }

                                intent.putExtras( bundle );
                                activity.startActivity( intent );
                            }
                        }

                        break;

                    // Clearing decoding lets the next frame be submitted, and any list of
                    // unmatched codes shown by an earlier result is hidden.
                    case 112:
                        // decoding finished without results

                        activity.decoding = false;
                        activity.infoContainer.setVisibility( View.INVISIBLE );
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * a {@link Runnable} managing the auto focus chain.
     */
    public Runnable autoFocusRunnable = new Runnable()
    {
        // The finally block reposts this runnable even when focusing or buffer registration
        // throws, so the chain repeats until onPause removes it. The preview buffer is handed back
        // to the camera on each tick.
        @Override public void run()
        {
            try
            {
                launchAutoFocus();

                if( previewBuffer != null ) camera.addCallbackBuffer( previewBuffer );
            }
            finally
            {
                // re invoke once again the auto focus runnable
                handler.postDelayed( autoFocusRunnable, AUTO_FOCUS_INTERVAL_MS );
            }
        }
    };

    /**
     * Interval of the repeating focus request; the first request is posted 800 ms after a resume.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 3000L;
    public List<com.google.zxing.BarcodeFormat> barcodeFormats;
    public boolean barcodeFound = false;

    public String barcodeValue = null;
    public ScanHandler handler;

    public Camera camera;
    public PreviewSurface cameraPreview;

    /**
     * Set in onPreviewFrame right after a task is submitted and cleared only by message 111 or
     * 112, so a new frame is submitted only after the previous result has come back.
     */
    public boolean decoding = false;
    public ImageButton flashButton;
    public boolean flashOn = false;

    public RelativeLayout infoContainer;
    public TextView infoTextView;

    public SharedPreferences preferences;
    /**
     * Expected frame length computed in updateSettings. Frames of any other length are skipped,
     * and while this is still 0 no non-empty frame is decoded.
     */
    public int previewBufferSize;
    public byte[] previewBuffer = null;
    public RelativeLayout previewContainer;

    public ShakeDetector motionListener;
    public float motionThreshold;

    public List<ImageView> overlayViews;
    public ImageView overlayView;

    public SensorManager sensorManager;
    public PermissionHelper permissionHelper;

    /**
     * Asks the camera to focus with this activity as callback. A camera that is not open does
     * nothing, and a failed request only logs a warning, so the timer, touch and shake paths need
     * no checks of their own.
     */
    public void launchAutoFocus()
    {
        // check if the camera is initialized
        if( camera == null ) return;

        try
        {
            // launch auto focus
            camera.autoFocus( this );

        }
        catch( RuntimeException e )
        {

            Log.w( TAG, "launchAutoFocus: AutoFocusFailed" );

        }
        catch( Exception e )
        {
            Log.w( TAG, "AutoFocus not ready", e );
        }
    }

    /**
     * Binds the preview surface to the open camera, and does nothing before the camera is open.
     */
    @Override public void attachHolder( SurfaceHolder holder )
    {
        if( camera == null )
        {
            return;
        }

        try
        {
            camera.setPreviewDisplay( holder );
        }
        catch( Exception e )
        {
            Log.e( TAG, "Exception in Holder Camera", e );
        }
    }

    /**
     * The focus result is ignored; focusing is driven by the timer, touch and shake rather than by
     * chaining on completion.
     */
    @Override public void onAutoFocus( boolean success, Camera camera )
    {
    }

    @Override public void onShake()
    {
        launchAutoFocus();
    }

    /**
     * Toggles the stored flag and the icon first, then applies the mode; with no open camera, only
     * the flag and icon change.
     */
    public void flashButtonPressed( View button )
    {
        // update the current status

        flashOn = !flashOn;
        flashButton.setImageResource( flashOn ? R.drawable.btn_flash_on : R.drawable.btn_flash_off );

        // apply the new flash mode
        applyFlashMode( flashOn, camera );
    }

    /**
     * Only stops a running preview on an open camera; the camera itself is obtained in onResume
     * through CameraUtils.openCamera.
     */
    @Override public void openCamera()
    {
        if( camera == null )
        {
            return;
        }

        try
        {
            camera.stopPreview();
        }
        catch( Exception exception )
        {
            Log.e( TAG, "Error on stop camera preview :", exception );
        }
    }

    public void onCloseButtonPressed( View button )
    {
        finish();
    }

    @Override public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_camera1_bar_code_scanner );

        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        overlayViews = new ArrayList<>();

        previewContainer = findViewById( R.id.preview_container );
        overlayView = findViewById( R.id.overlay_container );
        overlayViews.add( overlayView );
        flashButton = findViewById( R.id.button_flash_off );
        overlayViews.add( flashButton );

        infoContainer = findViewById( R.id.info_container );
        infoTextView = findViewById( R.id.info_textview );

        // Any touch on the preview requests focus and consumes the event.
        previewContainer.setOnTouchListener( new View.OnTouchListener()
        {
            @Override public boolean onTouch( View v, MotionEvent event )
            {
                launchAutoFocus();
                return true;
            }
        } );

        preferences = PreferenceManager.getDefaultSharedPreferences( this );
        sensorManager = (SensorManager)getSystemService( Context.SENSOR_SERVICE );

        // Created once per activity, so the focus runnable and the scan tasks share one queue, and
        // onPause can remove the pending focus posts from it.
        handler = new ScanHandler( this );

        permissionHelper = new PermissionHelper( this )
        {
        };
    }

    /**
     * Drops overlay bitmaps and the preview buffer so they are not held after destruction; camera
     * and sensor cleanup happens in onPause.
     */
    @Override public void onDestroy()
    {
        super.onDestroy();

        if( overlayViews != null )
        {
            for( ImageView overlayView : overlayViews )
            {
                if( overlayView != null )
                {
                    overlayView.setImageDrawable( null );
                    overlayView.setImageBitmap( null );
                    overlayView.destroyDrawingCache();
                }
            }
        }

        previewBuffer = null;
    }

    @Override public void onPause()
    {
        super.onPause();

        // Preview is stopped and the frame callback cleared before release, and the field is
        // nulled so the focus and flash paths see no camera.
        if( camera != null )
        {
            camera.stopPreview();
            /*-- stop receiving camera previews --*/
            camera.setPreviewCallback( null );
            camera.release();
            camera = null;
        }

        sensorManager.unregisterListener( motionListener );
        // Removing the runnable ends the repeating focus chain that onResume started.
        handler.removeCallbacks( autoFocusRunnable );
    }

    @Override public void onPreviewFrame( byte[] data, Camera camera )
    {

        if( ( data.length == previewBufferSize ) && !barcodeFound && !decoding )
        {
            // The preview size and display rotation are read now and passed with the raw frame so
            // the task can interpret it. Setting decoding right after submission drops later
            // frames until the handler receives the result.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            int rotation = CameraUtils.getDisplayRotation( this );

            // decode barcode...
            SerialExecutor.execute(
                new BarcodeScannerTask( data, previewSize, handler, rotation, barcodeFormats, playServicesAvailable ) );
            decoding = true;
        }
    }

    @Override public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        permissionHelper.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }

    @Override public void onResume()
    {
        super.onResume();

        // Camera, preview surface, sensor and overlay are set up only when every permission is
        // granted. Otherwise the helper's last result decides between a rationale dialog, a
        // settings dialog and a first request with code 568.
        if( permissionHelper.isAllGranted() )
        {
            previewContainer.requestLayout();

            // Any earlier preview surface is removed before the new one is added at index 0,
            // behind the overlay and buttons, so repeated resumes do not stack surfaces.
            camera = CameraUtils.openCamera();
            if( cameraPreview != null ) previewContainer.removeView( cameraPreview );
            cameraPreview = new PreviewSurfaceWithReset( this, this );
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT );
            cameraPreview.setLayoutParams( layoutParams );
            previewContainer.addView( cameraPreview, 0 );

            // The shake threshold is a string preference parsed with Float.valueOf, default "1.0";
            // a non-numeric value throws NumberFormatException here.
            motionThreshold = Float.valueOf( preferences.getString( "motion_sensor_threshold", "1.0" ) );
            motionListener = new ShakeDetector( this, motionThreshold );
            Sensor motionSensor = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
            sensorManager.registerListener( motionListener, motionSensor, SensorManager.SENSOR_DELAY_NORMAL );

            ImageView imageView = overlayView;
            Resources res = getResources();
            Bitmap image = null;

            // The overlay is decoded twice: first only its bounds, to pick a sample size for a 480
            // by 270 target, then the bitmap itself at that reduced size.
            BitmapFactory.Options optionsH = new BitmapFactory.Options();
            optionsH.inJustDecodeBounds = true;
            BitmapFactory.decodeResource( res, R.raw.barcode_overlay, optionsH );
            optionsH.inSampleSize = ActivityNavigator.computeSampleSize( optionsH, 480, 270 );
            optionsH.inJustDecodeBounds = false;
            image = BitmapFactory.decodeResource( res, R.raw.barcode_overlay, optionsH );

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService( Context.WINDOW_SERVICE );
            (windowManager.getDefaultDisplay()).getMetrics( dm );
            float width = dm.widthPixels;
            float height = dm.heightPixels;
            float maxViewDimension = Math.min( width, height );

            if( ( imageView != null ) && ( image != null ) )
            {
                imageView.setImageBitmap( image );
                imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );

                RelativeLayout.LayoutParams layoutParameters = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                // usedRatio scales the overlay's shorter side to the screen's shorter side. On a
                // 1080x1920 screen, a 480x270 bitmap gets ratioW 2.25 and ratioH 4, so it is laid
                // out at 1920x1080 and CENTER_CROP fills that box.
                float ratioW = maxViewDimension / image.getWidth();
                float ratioH = maxViewDimension / image.getHeight();

                float usedRatio = Math.max( ratioW, ratioH );
                layoutParameters.width = (int)( image.getWidth() * usedRatio );
                layoutParameters.height = (int)( image.getHeight() * usedRatio );

                imageView.setLayoutParams( layoutParameters );
            }

            // Scan state is reset on every resume. The flash state comes from the FLASH_STATE
            // extra, default off, rather than from the field's previous value.
            barcodeValue = null;
            barcodeFound = false;
            flashOn = getIntent().getBooleanExtra( "FLASH_STATE", false );
            applyFlashMode( flashOn, camera );
            flashButton.setImageResource( flashOn ? R.drawable.btn_flash_on : R.drawable.btn_flash_off );

            handler.postDelayed( autoFocusRunnable, 800 );
            barcodeFormats = database.getBarcodeFormatListWithProductSelection();
        }
        else
        {
            // requested tells whether a request has already gone out; the dialogs are shown only
            // after that, depending on whether the system still lets the app ask.
            if( permissionHelper.requested )
            {
                if( permissionHelper.result.state == PermissionState.DENIED_BUT_CAN_REQUEST )
                {
                    PermissionDialogs.showDescriptionDialog( this, permissionHelper, getPackageManager(),
                        getString( R.string.permission_required_dialog_title ),
                        getString( R.string.perimission_base_msg_dialog_msg ),
                        getString( R.string.permission_dialog_ok_button ), permissionHelper.result.permissions,
                        568, false, true );
                }
                else if( permissionHelper.result.state == PermissionState.DENIED_BUT_CAN_NOT_REQUEST )
                {
                    PermissionDialogs.showSettingsDialog( this, getPackageManager(),
                        getString( R.string.permission_required_dialog_title ),
                        getString( R.string.perimission_base_msg_dialog_msg ),
                        getString( R.string.permission_dialog_ok_button ), permissionHelper.result.permissions, true );
                }
            }
            else
            {
                permissionHelper.requestPermissions( 568 );
            }
        }
    }

    /**
     * Derives the display orientation from the sensor orientation and the screen rotation. Sensor
     * 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90, and sensor 0 with rotation 90 gives 270;
     * the added 360 keeps Java's remainder from going negative.
     */
    @Override public void prepareCamera()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo( CameraUtils.findBackCameraId(), info );

        int degrees = CameraUtils.getDisplayRotation( this );
        int result = 0;

        if( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT )
        {
            // For a front camera the sum is inverted: sensor 270 with rotation 0 gives 270, then
            // (360 - 270) % 360 = 90.
            result = ( info.orientation + degrees ) % 360;
            result = ( 360 - result ) % 360; // compensate the mirror
        }
        else
        { // back-facing
            result = ( info.orientation - degrees + 360 ) % 360;
        }

        camera.setDisplayOrientation( result );
    }

    @Override public void releaseCamera()
    {
    }

    /**
     * Applying parameters only starts the preview; the parameter values themselves are set in
     * updateSettings.
     */
    @Override public void applyParameters()
    {
        startPreview();
    }

    @Override public void setCaptureBusy( boolean busy )
    {
    }

    /**
     * The non-buffered callback delivers every frame to onPreviewFrame until it is cleared on a
     * match or in onPause.
     */
    @Override public void startPreview()
    {
        if( camera == null )
        {
            return;
        }

        try
        {
            camera.startPreview();

            // Set preview callback
            camera.setPreviewCallback( this );
        }
        catch( Exception exception )
        {
            Log.e( TAG, "Error on start camera preview :", exception );
        }
    }

    /**
     * Uses the camera's preferred video size as the preview size and derives the expected frame
     * length from that size and the preview format. The buffer is allocated only on the first call
     * and kept across later calls until onDestroy.
     */
    @Override public void updateSettings()
    {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreferredPreviewSizeForVideo();
        previewBufferSize =
            CameraUtils.frameBufferSize( previewSize.width, previewSize.height, parameters.getPreviewFormat() );

        if( previewBuffer == null )
            previewBuffer = new byte[ previewBufferSize ];

        parameters.setPreviewSize( previewSize.width, previewSize.height );

        camera.setParameters( parameters );
    }

    /**
     * Torch mode pairs with fluorescent white balance, and off pairs with automatic. A null camera
     * is ignored, and any exception while reading or writing parameters is caught without logging.
     */
    public void applyFlashMode( boolean flashMode, Camera camera )
    {
        if( camera != null )
        {
            try
            {
                // get camera parameters
                Camera.Parameters params = camera.getParameters();

                // set flash mode
                params.setFlashMode( flashMode ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF );

                if( flashMode )
                {
                    params.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_FLUORESCENT );
                }
                else
                {
                    params.setWhiteBalance( Camera.Parameters.WHITE_BALANCE_AUTO );
                }

                // set camera mode
                camera.setParameters( params );
            }
            catch( Exception e )
            {
            }
        }
    }
}
