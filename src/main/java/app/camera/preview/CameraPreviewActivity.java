/*
 * Runs a scan screen on the legacy Camera API and leaves the camera start, the timeout reaction
 * and the preview image to subclasses. setupProduct loads the product definition named in the
 * intent extras and builds a flash capture state machine from its zones. initZoneConfig then wraps
 * that definition with the app version, and initDebugViews adds one debug row per zone. While
 * scanning, the activity handles autofocus, exposure, torch and barcode decoding, and startUpload
 * hands the frames to a ScanAnalysisTask. The result comes back through acceptResult or through
 * addZoneResult, which blocks its thread on a dialog. onPause frees the zone data and bitmaps, so
 * zones must be loaded again before they are iterated.
 */
package app.camera.preview;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.camera.BaseCaptureActivity;
import app.camera2.AppUtils;
import app.camera2.PermissionDialogs;
import app.concurrent.CachedExecutor;
import app.concurrent.SharedPool;
import app.detect.online.OnlineRequest2;
import app.detect.task.BarcodeDecoderTask;
import app.flash.FlashStateTracker;
import app.fragment.CallbackDialogFragment;
import app.fragment.GifDialogFragment;
import app.imagesave.ImageFileUtils;
import app.model.LicenseInfo;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneDefinition2;
import app.model.ZoneEntry;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.model.ZoneSettings;
import app.model.ZoneType;
import app.net.task.HttpConnection;
import app.net.task.ResultUploader;
import app.preview.overlay.ResultOverlay;
import app.preview.overlay.ResultOverlayHost;
import app.preview.results.ResultItem;
import app.preview.results.ResultType;
import app.preview.results.ResultsAdapter;
import app.preview.surface.PreviewSurface;
import app.scan.ScanAnalysisTask;
import app.scan.ScanCallback;
import app.sensor.detect.ShakeDetector;
import app.util.StringUtils;
import permission.PermissionHelper;
import permission.PermissionState;

import com.github.oxo42.stateless4j.StateConfiguration;
import com.github.oxo42.stateless4j.StateMachineConfig;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.configuration.Menu;
import com.prinolin.scrypto.configuration.StyleMap;
import com.prinolin.scrypto.controller.BrowserActivity;
import com.prinolin.scrypto.controller.Camera1BarCodeScannerActivity;
import com.prinolin.scrypto.view.AspectRatioImageView;
import com.prinolin.scrypto.view.videoPreview.FocusAreaView;
import com.nortavel.AI;
import com.proveck.belkin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most state is held in public fields so that subclasses and background tasks can read and set it
 * directly, and the class also serves as the callback for autofocus, camera errors, scan results
 * and dialog answers.
 */
public abstract class CameraPreviewActivity extends BaseCaptureActivity implements ScanCallback, ResultOverlayHost, Camera.AutoFocusCallback, CallbackDialogFragment.DialogListener, Camera.ErrorCallback {
  public static final String TAG = CameraPreviewActivity.class.getSimpleName();

  public static final Bitmap.Config ARGB_CONFIG = Bitmap.Config.ARGB_8888;
  public static final Bitmap.Config defaultBitmapConfig = ARGB_CONFIG;
  public static final Bitmap.Config RGB565_CONFIG = Bitmap.Config.RGB_565;
  /**
   * These flags are static, so every instance shares them and they outlive any single activity
   * instance.
   */
  public static boolean flashSupported = true;
  public static boolean previewRunning = true;
  /**
   * setupProduct records each zone's flash need here and then configures and starts its state
   * machine.
   */
  public FlashStateTracker flashStateMachine = new FlashStateTracker();

  /**
   * acceptResult sets this to the chosen settings value, or to null when no settings were
   * produced.
   */
  public String lastUserMessage = null;


  public static boolean autoFocusEnabled = true;


  public Camera camera;

  public byte[] previewBuffer = null;


  public int currentIndex;

  public int rotation;
  /**
   * frameIndex and zoneIndexMap are handed unchanged to each ScanAnalysisTask built in
   * startUpload.
   */
  public int frameIndex = 0;

  public String imageNamePrefix;
  public long lastFocusTime = 0L;
  public Map<Integer, Integer> zoneIndexMap = new HashMap<Integer, Integer>();
  public Handler uiHandler = new Handler();


  public Bitmap frameBitmap;

  public Bitmap resultBitmap;

  public Bitmap overlayBitmap;

  /**
   * recycleBitmapOptions recycles the inBitmap held by each of these options.
   */
  public BitmapFactory.Options reusableOptions;
  public BitmapFactory.Options previewOptions;
  public BitmapFactory.Options thumbnailOptions;


  public RelativeLayout rootLayout;
  public AspectRatioImageView aspectPreviewImage;
  public ProgressBar progressBar;
  public ImageView previewImageView;
  public ImageView resultImageView;


  public FrameLayout zoneResultLayout;
  public ScrollView debugScrollView;

  public AI openCvDetector;

  public Location location;


  public ScanAnalysisTask uploadTask;


  public SharedPreferences preferences;
  /**
   * isUploadEnabled is passed to the analysis task. isUploadAllowed, together with isFlashOff,
   * decides whether acceptResult appends per-zone details to its message.
   */
  public boolean isUploadEnabled;
  public boolean isUploadAllowed;
  public int minRecognitionLines;
  public boolean isRestarting;
  public boolean debugMode;
  public boolean isFlashOff;
  public boolean hasBarcodeZone;
  public PermissionHelper permissionHelper;

  /**
   * Created in onCreate and emptied in onDestroy, so a pending timeout message never reaches a
   * destroyed activity.
   */
  public PreviewMessageHandler handler;
  public SensorManager sensorManager;


  public Float exposureThreshold;

  public Camera.ShutterCallback shutterCallback;


  public Camera.Size previewSize;


  /**
   * Carried to the restarted scanner as the FLASH_STATE extra.
   */
  public boolean isFlashEnabled = false;
  /**
   * Set by the close button so that restartScanner does not relaunch the scanner. onResume clears
   * it once permissions are granted.
   */
  public boolean closedByUser;

  public int retryCount = 0;
  public List<ImageView> imageViews;
  public boolean isCapturing = false;
  public Menu menu;


  public ResultOverlay resultCallback;

  public float zoomLevel;


  public ZoneConfig zoneConfig;
  public Camera.Size pictureSize;

  /**
   * Volatile, so a definition assigned here is visible to other threads that read this field.
   */
  public volatile ZoneData productDefinition;


  @Override
  public void onError(int i, Camera camera) {
  }

  /**
   * Holds the activity only through a weak reference, so queued messages do not keep a finished
   * activity in memory.
   */
  public static class PreviewMessageHandler extends Handler {

    public final WeakReference<CameraPreviewActivity> activityRef;

    public PreviewMessageHandler(CameraPreviewActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {

      // The reference is empty once the activity has been collected, and the message is then
      // dropped.
      CameraPreviewActivity activity = this.activityRef.get();

      // Only the message whose what equals 172 is handled. The flag is set before onScanTimeout so
      // the subclass can see that the timeout arrived.
      if (activity != null && msg.what == 172) {
        activity.isMessageReceived = true;
        activity.onScanTimeout();
      }
    }
  }

  /**
   * Sizes the preview view to the largest box that fits the screen while keeping the thumbnail's
   * aspect ratio. For a 1080x1920 screen and a 540x720 thumbnail, the scale is min(2.0, 2.67) =
   * 2.0, so the view becomes 1080x1440.
   */
  public void updatePreviewImage() {
    if (productDefinition == null) {
      return;
    }
    Bitmap bitmap = productDefinition.thumbnail;
    ImageView imageView = previewImageView;
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(metrics);
    int windowWidth = metrics.widthPixels;
    int windowHeight = metrics.heightPixels;
    if (imageView == null || bitmap == null) {
      return;
    }
    imageView.setImageBitmap(bitmap);
    // FIT_XY stretches the image to the view, but the view keeps the bitmap's ratio, so the
    // picture is not distorted.
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    // This cast requires the image view's parent to be a RelativeLayout.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    float scale = Math.min((float) windowWidth / (float) bitmap.getWidth(), (float) windowHeight / (float) bitmap.getHeight());

    params.width = (int) (bitmap.getWidth() * scale);
    params.height = (int) (bitmap.getHeight() * scale);


    imageView.setLayoutParams(params);
  }

  /**
   * Each of the three options is handled the same way: its inBitmap is recycled and the options
   * object is dropped only if the bitmap exists and is still live. Options with no bitmap, or with
   * an already recycled one, are kept.
   */
  public void recycleBitmapOptions() {
    BitmapFactory.Options options = reusableOptions;
    if (options != null && options.inBitmap != null && !options.inBitmap.isRecycled()) {
      reusableOptions.inBitmap.recycle();
      reusableOptions.inBitmap = null;
      reusableOptions = null;
    }
    BitmapFactory.Options opPreviewptions = previewOptions;
    if (opPreviewptions != null && opPreviewptions.inBitmap != null && !opPreviewptions.inBitmap.isRecycled()) {
      previewOptions.inBitmap.recycle();
      previewOptions.inBitmap = null;
      previewOptions = null;
    }
    BitmapFactory.Options thumbOptions = thumbnailOptions;
    if (thumbOptions != null && thumbOptions.inBitmap != null && !thumbOptions.inBitmap.isRecycled()) {
      thumbnailOptions.inBitmap.recycle();
      thumbnailOptions.inBitmap = null;
      thumbnailOptions = null;
    }
  }

  public PreviewSurface resultListener;

  /**
   * Empties every zone's text and structured result so the next scan starts from nothing. The
   * values list is cleared in place rather than replaced, so anything holding that list sees it
   * empty.
   */
  public void resetZoneResults() {

    // This also covers the state after onPause, which sets zones to null.
    if (productDefinition == null || productDefinition.zones == null) {
      return;
    }
    for (Map.Entry<Integer, ZoneDefinition2> entry : productDefinition.zones.entrySet()) {
      ZoneDefinition2 zone = entry.getValue();
      zone.textResult = null;
      ZoneResult zoneResult = zone.zoneResult;
      if (zoneResult != null) {
        zoneResult.name = null;
        zoneResult.values.clear();
        zoneResult.valid = false;
        zoneResult.points = null;
        zoneResult.score = 0.0F;
      }
    }
  }

  public boolean isFocusing;

  /**
   * The single focus area used by launchAutoFocus.
   */
  public Rect focusRect;
  /**
   * When set, launchAutoFocus resets exposure before focusing.
   */
  public AtomicBoolean isFocusRequested = new AtomicBoolean();
  /**
   * Focusing starts only while this is set.
   */
  public AtomicBoolean isAutoFocusReady = new AtomicBoolean();
  public ShakeDetector shakeDetector;
  public boolean isMessageReceived = false;
  public FocusAreaView focusAreaView;

  /**
   * Cancels any focus run still in progress, points the focus area at focusRect and starts a new
   * autofocus with this activity as the callback.
   */
  public void launchAutoFocus() {
    if (camera != null) {
      try {
        camera.cancelAutoFocus();
        Camera.Parameters parameters = camera.getParameters();
        // Focus areas are applied only on devices that report at least one. Elsewhere the camera
        // keeps its own focus region.
        if (parameters.getMaxNumFocusAreas() > 0) {
          List<Camera.Area> list = new ArrayList<Camera.Area>();
          // 1000 is the largest weight Camera.Area accepts.
          list.add(new Camera.Area(focusRect, 1000));
          parameters.setFocusAreas(list);
          try {
            camera.setParameters(parameters);
          } catch (Exception e) {
            Log.w(TAG, "Error on setting parameters :", e);
          }
        }
        if (isFocusRequested.get()) {
          // An exposure compensation of 0 means no compensation. The 100 ms sleep blocks the
          // calling thread so the setting can take effect before focusing.
          setExposure(0);
          Thread.sleep(100);
        }
        if ((camera != null) && isAutoFocusReady.get()) {
          try {
            camera.autoFocus(this);
          } catch (RuntimeException e) {
            Log.w(TAG, "launchAutoFocus: AutoFocusFailed");
          } catch (Exception e) {
            Log.w(TAG, "AutoFocus not ready", e);
          }
        }
      } catch (Exception e) {
        Log.w(TAG, "AutoFocus not ready", e);
      }
    }
  }

  /**
   * Called from onResume once every permission is granted.
   */
  public abstract void startCamera();

  public abstract String getStateKey();

  public abstract void onScanTimeout();

  /**
   * Builds zoneConfig from the current productDefinition, so it must run after setupProduct. If
   * the package lookup fails, the version name stays null and the code becomes -1.
   */
  public void initZoneConfig() {


    PackageManager manager = this.getPackageManager();
    PackageInfo info = null;
    String appVersion = null;
    int appVersionCode;
    try {
      info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
      appVersion = info.versionName;
      appVersionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      appVersionCode = -1;
    }
    zoneConfig = new ZoneConfig(productDefinition, appVersion, appVersionCode);
  }

  /**
   * The zone whose zoneResult.valid is set by the answer to the dialog in showVmDialog.
   */
  public ZoneDefinition2 pendingProduct = null;

  /**
   * Returns false when there is no database, when the product id is unknown, or when the
   * definition has no zones. Otherwise it returns true after starting the flash state machine.
   */
  public boolean setupProduct() {

    if (database == null) {
      return false;
    }
    Bundle product = getIntent().getExtras();
    // Bundle.getInt returns 0 when the "product" key is absent.
    int productId = product.getInt("product");
    int barcodeId = -1;
    String code = null;
    hasBarcodeZone = false;
    // hasBarcodeZone becomes true whenever the key is present, even if no usable barcode value
    // comes with it.
    if (product.containsKey("barcode_zone_Id")) {
      barcodeId = product.getInt("barcode_zone_Id", -1);
      code = product.getString("barcode_zone_value", null);
      hasBarcodeZone = true;
    }

    productDefinition = this.database.getProductDefinitionZonesAndOverlay(productId, 1);
    // An unknown product gives no definition.
    if (productDefinition == null) {
      return false;
    }
    Map<Integer, ZoneDefinition2> zones = productDefinition.zones;

    // A barcode read before this screen opened is stored on its zone through BarcodeDecoderTask,
    // so that zone starts with its value already set.
    if (barcodeId > -1 && code != null && !code.isEmpty()) {
      ZoneDefinition2 zone = zones.get(barcodeId);
      if (zone != null) {
        new BarcodeDecoderTask(zone).setResult(code);
      }
    }
    setPreviewBitmap(productDefinition.preview);

    if (productDefinition != null) {
      // Each zone records whether it needs flash. CD1 zones take that need from the configuration
      // rather than from their type.
      for (Map.Entry<Integer, ZoneDefinition2> entry : productDefinition.zones.entrySet()) {
        ZoneType zoneType = entry.getValue().zoneType;
        if (zoneType != ZoneType.CD1) {
          flashStateMachine.recordFlash(zoneType.flashRequired);
          continue;
        }
        flashStateMachine.recordFlash(Boolean.valueOf(configManager.isCP1FlashRequired()));
      }
    }
    FlashStateTracker flashStateTracker = this.flashStateMachine;
    if (flashStateTracker != null) {
      // Picture states are chained in the order without flash, then with flash
      flashStateTracker.stateConfig = new StateMachineConfig<>();


      // With both kinds present, the chain is Init, Start to PictureWithoutFlash, NoFlash to
      // PictureWithFlash, then Flash to End. Triggers that are out of turn are ignored rather than
      // rejected, so they leave the state unchanged.
      if (flashStateTracker.flashStates.contains(FlashStateTracker.CaptureState.PictureWithFlash) && flashStateTracker.flashStates.contains(FlashStateTracker.CaptureState.PictureWithoutFlash)) {
        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> stateConfig = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.Init);
        stateConfig.permit(FlashStateTracker.FlashMode.Start, FlashStateTracker.CaptureState.PictureWithoutFlash);
        stateConfig.ignore(FlashStateTracker.FlashMode.Flash);
        stateConfig.ignore(FlashStateTracker.FlashMode.NoFlash);

        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> withoutFlash = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.PictureWithoutFlash);
        withoutFlash.permit(FlashStateTracker.FlashMode.NoFlash, FlashStateTracker.CaptureState.PictureWithFlash);
        withoutFlash.ignore(FlashStateTracker.FlashMode.Flash);
        withoutFlash.ignore(FlashStateTracker.FlashMode.Start);

        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> withFlash = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.PictureWithFlash);
        withFlash.permit(FlashStateTracker.FlashMode.Flash, FlashStateTracker.CaptureState.End);
        withFlash.ignore(FlashStateTracker.FlashMode.Start);
        withFlash.ignore(FlashStateTracker.FlashMode.NoFlash);
      } else if (flashStateTracker.flashStates.contains(FlashStateTracker.CaptureState.PictureWithFlash)) {
        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> stateConfig = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.Init);

        stateConfig.permit(FlashStateTracker.FlashMode.Start, FlashStateTracker.CaptureState.PictureWithFlash);

        stateConfig.ignore(FlashStateTracker.FlashMode.Flash);
        stateConfig.ignore(FlashStateTracker.FlashMode.NoFlash);

        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> withFlash = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.PictureWithFlash);

        withFlash.permit(FlashStateTracker.FlashMode.Flash, FlashStateTracker.CaptureState.End);

        withFlash.ignore(FlashStateTracker.FlashMode.Start);
        withFlash.ignore(FlashStateTracker.FlashMode.NoFlash);
      } else if (flashStateTracker.flashStates.contains(FlashStateTracker.CaptureState.PictureWithoutFlash)) {
        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> stateConfig = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.Init);


        stateConfig.permit(FlashStateTracker.FlashMode.Start, FlashStateTracker.CaptureState.PictureWithoutFlash);

        stateConfig.ignore(FlashStateTracker.FlashMode.Flash);
        stateConfig.ignore(FlashStateTracker.FlashMode.NoFlash);

        StateConfiguration<FlashStateTracker.CaptureState, FlashStateTracker.FlashMode> withoutFlash = flashStateTracker.stateConfig.configure(FlashStateTracker.CaptureState.PictureWithoutFlash);

        withoutFlash.permit(FlashStateTracker.FlashMode.NoFlash, FlashStateTracker.CaptureState.End);

        withoutFlash.ignore(FlashStateTracker.FlashMode.Flash);
        withoutFlash.ignore(FlashStateTracker.FlashMode.Start);
      }
      flashStateTracker.startMachine();

      // Firing Start moves the machine out of Init into the first picture state of the chain built
      // above.
      flashStateTracker.stateMachine.fire(FlashStateTracker.FlashMode.Start);
    }

    // zones was read before the state machine was built, so a definition with no zones returns
    // false with the machine already started.
    if (this.productDefinition == null || zones == null || zones.isEmpty()) {
      return false;
    }
    return true;

  }

  /**
   * Rebuilds the debug rows on each call and leaves the list empty unless debug mode or the menu's
   * debug flag is on. It needs productDefinition.zones and menu to be set.
   */
  public void initDebugViews() {
    debugTextViews = new ArrayList<TextView>();
    int size = productDefinition.zones.size();
    debugScrollView.setVisibility(View.INVISIBLE);
    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.camera_preview_debug_linear_layout);
    linearLayout.removeAllViews();
    if (!debugMode && !Boolean.TRUE.equals(menu.getDebugResult())) {
      return;
    }
    for (int i = 0; i < size; i++) {

      TextView textView = new TextView(CameraPreviewActivity.this);
      textView.setGravity(Gravity.LEFT);
      // A width of 0 with weight 1 lets each row take its share of the layout's width.
      TableLayout.LayoutParams params = new TableLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.weight = 1.0f;
      params.setMargins(5, 5, 5, 5);
      textView.setLayoutParams(params);
      debugTextViews.add(textView);
      linearLayout.addView(textView);
    }
  }

  public ArrayList<TextView> debugTextViews;

  /** The session of the last upload, kept here as ResultUploader holds it only weakly. */
  public HttpConnection session;

  /**
   * Sends stored results in the background when the user is online, then shows the outcome in the
   * view the menu selects. Returns false when no settings came back, after the fallback message
   * has been shown.
   */
  @Override
  public boolean acceptResult(LicenseInfo result) {

    ZoneSettings zoneSettings;
    String message;
    int messageId;
    String username = configManager.getUsername();
    // An upload starts only when the network is available, a username is set, the configuration
    // reports a connection and a message password exists.
    if (AppUtils.isNetworkAvailable(this) && !username.equals("") && ConfigurationManagerBase.isIsConnected()) {

      if (ConfigurationManagerBase.getMessagePassword() != null) {

        // The connection is also stored in session so that it stays reachable while the uploader
        // runs on the shared pool.
        HttpConnection connection = session = new HttpConnection();
        connection.connect(username, ConfigurationManagerBase.getMessagePassword(), configManager.getUploadServerUrl());
        Context context = getApplicationContext();
        ResultUploader resultSender = new ResultUploader(context, null, database, connection, deviceQuery);

        SharedPool.execute(resultSender);
      }
    }

    if (debugMode) {
      try {

        saveDebugLog(zoneConfig.params);
      } catch (IOException e) {
        Log.e(TAG, "Error on saving log :", e);
      }
    }

    ZoneConfig zoneConfig = this.zoneConfig;


    zoneSettings = zoneConfig.config;
    // This local only decides whether zone details are appended to the message. The isFlashEnabled
    // field is left unchanged.
    boolean isFlashEnabled = !isFlashOff && isUploadAllowed;
    if (zoneSettings != null) {
      message = new StringBuilder().append(zoneSettings.name).toString();
      messageId = zoneSettings.id;

    } else {
      message = "Error: missing user response!";
      messageId = 5;

    }
    if (isFlashEnabled) {

      StringBuilder flashMessageBuilder = new StringBuilder()
          .append(" - ");
      Collection<ZoneResult> collection = zoneConfig.params.zoneResults.values();
      for (ZoneResult t : collection) {
        flashMessageBuilder.append("Z.").append(t.id)
            .append(" Res:").append(t.name)
            .append(" - ");
      }

      // The last 3 characters, the trailing " - ", are cut off. For zones 3 (ok) and 4 (bad), " -
      // Z.3 Res:ok - Z.4 Res:bad - " becomes " - Z.3 Res:ok - Z.4 Res:bad". With no zones, " - "
      // becomes an empty string.
      String flashMessage = flashMessageBuilder.toString().substring(0, flashMessageBuilder.length() - 3);
      message = StringUtils.concatStrings(message, flashMessage);
    }

    if (menu != null) {

      // The order of these checks sets which view is used: the final-result overlay, the zone
      // grid, the debug overlay, and otherwise showError. With no menu, the overlay is used.
      if (menu.isFinalResultDisplayed()) {
        resultCallback.showResult(messageId, message);
      } else if (Boolean.TRUE.equals(menu.getZoneResult())) {

        zoneResultLayout.setVisibility(View.VISIBLE);

        GridView gridViewZoneResults = (GridView) findViewById(R.id.camera_preview_gridViewZoneResults);
        ZoneParams params = zoneConfig.params;
        // One slot more than the number of results, so the header row can sit at index 0.
        ResultItem[] resultItems = new ResultItem[params.zoneResults.size() + 1];


        String first = "#";
        String second = "Name";

        ResultItem headerItem = new ResultItem(first, second, true,


            "Value",
            true);
        resultItems[0] = headerItem;
        int i = 1;

        ZoneResult zoneResult;
        for (Iterator<ZoneResult> it = params.zoneResults.values().iterator(); it.hasNext(); ) {
          zoneResult = it.next();

          ResultType resultType = null;
          if (zoneConfig.params.licenseInfo != null) {
            Map<?, ZoneEntry> zoneMap = zoneConfig.params.licenseInfo.zoneMap;
            // There is no break, so if several entries share the id, the last one decides the
            // type. A result with no matching entry, or with no license info, keeps a null type.
            for (Iterator<ZoneEntry> entries = zoneMap.values().iterator(); entries.hasNext(); ) {
              ZoneEntry value = entries.next();
              if (value.id == zoneResult.id) {
                String resultName = value.name;
                // Exact markers map to A, N and R, a name starting with "$$$" becomes an
                // instruction, and any other name is a plain value. For example, "$N$" gives N and
                // "$$$text" gives INSTRUCTION.
                if (resultName.compareTo("$A$") == 0) {
                  resultType = ResultType.A;
                } else if (resultName.compareTo("$N$") == 0) {
                  resultType = ResultType.N;
                } else if (resultName.compareTo("$R$") == 0) {
                  resultType = ResultType.R;
                } else if (resultName.startsWith("$$$")) {
                  resultType = ResultType.INSTRUCTION;
                } else {
                  resultType = ResultType.VALUE;
                }
              }
            }

          }



          ResultItem item = new ResultItem(zoneResult);
          item.resultType = resultType;
          item.instruction = zoneResult.result;
          resultItems[i++] = item;
        }

        ResultsAdapter adapter = new ResultsAdapter(this, resultItems);
        gridViewZoneResults.setAdapter(adapter);

        // The style is looked up by product size and then by result id. When no style is found,
        // the icon and colours stay as the layout sets them.
        StyleMap style = configManager.getMapStyle().get(productDefinition.size).get(zoneConfig.params.id);
        ImageView imageView = (ImageView) findViewById(R.id.camera_preview_imageViewFinalResultDetailedView);
        if (style != null) {

          Resources res = getResources();
          Bitmap icon = style.getIcon();
          BitmapDrawable bd = new BitmapDrawable(res, icon);


          imageView.setImageDrawable(bd);
        }

        TextView textViewFinalResult = (TextView) findViewById(R.id.camera_preview_textViewFinalResultMessageDetailedView);
        textViewFinalResult.setText(zoneConfig.params.title);
        if (style != null) {
          LinearLayout finalResultLayout = (LinearLayout) findViewById(R.id.camera_preview_layoutDetailedFinalResult);
          finalResultLayout.setBackgroundColor(Color.parseColor(style.getBackgroundColor()));
          textViewFinalResult.setTextColor(Color.parseColor(style.getTextColor()));
        }
        Button closeButton = (Button) findViewById(R.id.camera_preview_buttonCLoseZoneResultsView);
        closeButton.setOnClickListener(new ScanClickListener(this));

      } else if (Boolean.TRUE.equals(menu.getDebugResult())) {

        resultCallback.showResult(messageId, message);
      } else {

        showError();
      }

    } else {

      resultCallback.showResult(messageId, message);

    }

    // lastUserMessage is updated only after the result has been displayed.
    if (zoneSettings == null) {

      lastUserMessage = null;


      return false;
    } else {
      lastUserMessage = zoneSettings.value;
    }

    // Results and debug rows are paired in iteration order, and pairing stops at the shorter of
    // the two.
    if (debugMode || (menu != null && Boolean.TRUE.equals(menu.getDebugResult()))) {

      Collection<ZoneResult> values = this.zoneConfig.params.zoneResults.values();
      Iterator<ZoneResult> it1 = values.iterator();
      Iterator<TextView> it2 = debugTextViews.iterator();
      while (it1.hasNext() && it2.hasNext()) {
        ZoneResult zoneResult = it1.next();
        TextView debugTextView = it2.next();

        debugTextView.setText(zoneResult.zoneName);
      }

      previewImageView.setVisibility(View.INVISIBLE);
      debugScrollView.setVisibility(View.VISIBLE);


      debugScrollView.requestFocus();

      debugScrollView.setOnTouchListener(new ScanTouchListener(this));
    }
    return true;
  }


  /**
   * Writes each zone's name followed by a dashed separator line to a text file named from the
   * image prefix and the product description.
   */
  public void saveDebugLog(ZoneParams parms) throws IOException {


    StringBuffer sb = new StringBuffer();
    for (ZoneResult zoneResult : parms.zoneResults.values()) {
      sb.append(zoneResult.zoneName);
      sb.append("\n------------------------------\n");
    }

    File logFile =
        ImageFileUtils.createOutputFile(this, "stcode", "image", imageNamePrefix,
            StringUtils.appendPair(new StringBuilder(), productDefinition.description, "_log_"), "txt");

    // The file is written only if createNewFile creates it, so an existing file with the same name
    // is left untouched.
    if (logFile.createNewFile()) {

      FileOutputStream logWriter = new FileOutputStream(logFile);
      OutputStreamWriter outStream = new OutputStreamWriter(logWriter);
      outStream.append(sb.toString());
      outStream.close();
      logWriter.close();
    }
  }


  /**
   * Applies a fixed set of thresholding parameters to the detector, but only when a detector
   * exists.
   */
  public void setDetectionParams() {

    if (openCvDetector != null) {
      openCvDetector.setRangeThresholdingDetectionParams(40, 5, 0.42f, 0.72f, 40, 40, 0.002f, 2);
    }
  }

  @Override
  public void openUrl(String url) {

    // Without a network connection, nothing happens and no message is shown.
    if (AppUtils.isNetworkAvailable(this)) {
      Bundle b = new Bundle();

      b.putString("url", url);
      Intent browserActivityIntent = new Intent(this, BrowserActivity.class);
      browserActivityIntent.putExtras(b);
      startActivity(browserActivityIntent);

    }
  }


  /**
   * Only visible views change. Hidden or gone views keep their current enabled state and alpha.
   */
  public void enableView(View view) {
    if (view.getVisibility() == View.VISIBLE) {
      view.setEnabled(true);
      view.setAlpha(1);
    }
  }

  /**
   * A half alpha marks the view as disabled while it stays visible.
   */
  public void disableView(View view) {
    if (view.getVisibility() == View.VISIBLE) {
      view.setEnabled(false);
      view.setAlpha(0.5f);
    }
  }

  public abstract void setPreviewBitmap(Bitmap preview);

  /**
   * If the parameters cannot be read, for example because there is no camera, nothing changes. The
   * value must lie within the device's exposure compensation range, and a rejected value is
   * logged.
   */
  public void setExposure(int exposure) {
    Camera.Parameters parameters;
    try {
      parameters = camera.getParameters();
    } catch (Exception e) {
      return;
    }
    parameters.setExposureCompensation(exposure);

    if (camera != null) {

      try {
        camera.setParameters(parameters);

      } catch (Exception e) {
        Log.w(TAG, "Parameters not set");
      }
    }
  }

  public void onCloseButtonPressed(View view) {
    // Set before finishing so that restartScanner does not reopen the scanner.
    closedByUser = true;
    finish();
  }

  /**
   * Builds the online request from the stored credentials and the product id, then starts the
   * analysis with the activity's shared state. The bitmaps are passed in the order blank,
   * thumbnail, preview.
   */
  public void startUpload(ScanCallback callback, Context context, Camera camera, Bitmap bmpBlank, Bitmap bmpThumb, Bitmap preview, String imgPath) {
    OnlineRequest2 onlineRequest = new OnlineRequest2(callback, location, configManager.getUserId(), productDefinition.id, configManager.getUsername(), configManager.getPassword(this), configManager.getAppNumber(this), configManager.isPublic());
    // Kept in uploadTask so that onPause can cancel it.
    uploadTask = new ScanAnalysisTask(callback, context, productDefinition, camera, zoneConfig, openCvDetector, database, menu, location, exposureThreshold, rotation,
        false, frameIndex, zoneIndexMap, imgPath, configManager.isImageUploadForced(), onlineRequest, true, isUploadEnabled);
    uploadTask.execute(new Bitmap[]{bmpBlank, bmpThumb, preview});
  }

  @Override
  public void onDestroy() {

    // Drops every queued message and callback, including a pending timeout.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    preferences = PreferenceManager.getDefaultSharedPreferences(this);

    // Plays a system sound effect when the camera fires the shutter.
    shutterCallback = new Camera.ShutterCallback() {

      @Override
      public void onShutter() {


        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mgr.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
      }
    };
    // The handler must exist before onDestroy runs, because onDestroy empties it without a null
    // check.
    handler = new PreviewMessageHandler(this);

    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);


    permissionHelper = new PermissionHelper(this) {

    };
  }


  /**
   * Releases the zone byte data, the zone map and both bitmaps, and cancels any running analysis.
   * productDefinition itself stays set, but its zones become null, so zone-iterating code needs
   * the definition loaded again after a pause.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (productDefinition != null) {
      ZoneData t = productDefinition;

      Iterator<ZoneDefinition2> iterator = t.zones.values().iterator();
      while (iterator.hasNext()) {
        ZoneDefinition2 zoneDefinition2 = iterator.next();
        if (zoneDefinition2.dataBytes != null) {
          zoneDefinition2.dataBytes = null;
        }
      }

      t.zones.clear();
      // resetZoneResults checks for this null. processPreviewFrame and initDebugViews do not.
      t.zones = null;

      Bitmap opt = t.preview;
      if (opt != null && !opt.isRecycled()) {
        t.preview.recycle();
        t.preview = null;
      }
      opt = t.thumbnail;
      if (opt != null && !opt.isRecycled()) {
        t.thumbnail.recycle();
        t.thumbnail = null;
      }
    }
    if (uploadTask != null) {
      uploadTask.cancel(true);
    }
  }

  public void setFlashIcon(boolean flashOn, ImageButton flashButton) {
    flashButton.setImageResource(flashOn ? R.drawable.btn_flash_on : R.drawable.btn_flash_off);
  }


  /**
   * Unless the user closed this screen, it opens the barcode scanner with the current flash state
   * and finishes this activity. NO_HISTORY keeps the scanner out of the back stack once it is
   * left.
   */
  public void restartScanner() {
    if (!closedByUser) {
      Bundle b = new Bundle();
      b.putBoolean("FLASH_STATE", isFlashEnabled);


      Intent scanIntent = new Intent(this, Camera1BarCodeScannerActivity.class);
      scanIntent.putExtras(b);
      scanIntent.setFlags(scanIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
      startActivity(scanIntent);
      finish();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Results are passed to the helper, which records the state that onResume reads.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();

    // There are three paths: with every permission granted, the camera starts; after a denied
    // request, a dialog is shown; if no request has been made yet, one is made.
    if (permissionHelper.isAllGranted()) {
      closedByUser = false;
      startCamera();
    } else if (permissionHelper.requested) {

      PermissionState result = permissionHelper.result.state;

      // If the system still allows asking, a dialog explains the need and can ask again. Otherwise
      // the user is sent to the app settings.
      if (result == PermissionState.DENIED_BUT_CAN_REQUEST) {
        PermissionDialogs.showDescriptionDialog(this, permissionHelper, getPackageManager(),
            getString(R.string.permission_required_dialog_title),
            getString(R.string.perimission_base_msg_dialog_msg),
            getString(R.string.permission_dialog_ok_button), permissionHelper.result.permissions,
            135, false, true);
      } else if (result == PermissionState.DENIED_BUT_CAN_NOT_REQUEST) {
        PermissionDialogs.showSettingsDialog(this, getPackageManager(),
            getString(R.string.permission_required_dialog_title),
            getString(R.string.perimission_base_msg_dialog_msg),
            getString(R.string.permission_dialog_ok_button),
            permissionHelper.result.permissions, true);
      }


    } else {
      // The same request code is used as in the description dialog above.
      permissionHelper.requestPermissions(135);
    }
  }

  @Override
  public void onPositive() {
    // A positive answer marks the pending zone's result as not valid, and a negative answer marks
    // it as valid. Each answer then wakes the thread waiting in showVmDialog.
    if (pendingProduct != null) {
      pendingProduct.zoneResult.valid = false;
    }

    synchronized (this) {
      this.notify();
    }
  }

  @Override
  public void onNegative() {

    if (pendingProduct != null) {
      pendingProduct.zoneResult.valid = true;
    }
    synchronized (this) {
      this.notify();
    }
  }

  // Blocks the calling thread until the dialog answers through onPositive/onNegative
  public void showVmDialog(final String message, final ZoneDefinition2 pendingProductHolder) {

    // Stored before the dialog appears so that the answer callbacks know which zone to update.
    this.pendingProduct = pendingProductHolder;
    DialogFragment vmDialogFragment = GifDialogFragment.newInstance(message);

    // The dialog cannot be dismissed without an answer, so the waiting thread is only woken by
    // onPositive or onNegative.
    vmDialogFragment.setCancelable(false);


    // The lock is held from showing the dialog until wait releases it, so the notify in an answer
    // cannot run before the wait has begun.
    synchronized (CameraPreviewActivity.this) {

      vmDialogFragment.show(getFragmentManager(), GifDialogFragment.class.getSimpleName());
      try {

        CameraPreviewActivity.this.wait();
      } catch (InterruptedException e) {
        Log.e(TAG, "Error on ShowVMDialogFragment wait :", e);
        e.printStackTrace();
      }

    }
  }

  /**
   * The caller is blocked until the user answers the dialog.
   */
  @Override
  public void addZoneResult(String message,
                            ZoneDefinition2 productInfo) {


    showVmDialog(message, productInfo);

  }

  public void processPreviewFrame(byte[] data, Camera.Size size) {

    // Wraps the whole frame as a ZXing luminance source with no cropping and no mirroring. The
    // planar YUV data is treated as its luminance plane.
    com.google.zxing.LuminanceSource s = new com.google.zxing.PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);

    // One decoder task is queued on the cached executor for each barcode zone, and all of them
    // share the same source.
    for (Map.Entry<Integer, ZoneDefinition2> entry : productDefinition.zones.entrySet()) {
      ZoneDefinition2 zone = entry.getValue();
      if (zone.zoneType == ZoneType.BARCODE) {
        CachedExecutor.execute(new BarcodeDecoderTask(s, s.getWidth(), s.getHeight(), zone, null));
      }

    }

  }

  /**
   * Torch mode keeps the light on continuously. White balance switches to fluorescent while the
   * light is on and back to auto when it is off. Any failure while reading or setting parameters
   * is caught inside this method.
   */
  public void setFlash(boolean newState, Camera camera) {
    if (camera != null) {
      try {
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(newState ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        p.setWhiteBalance(newState ? "fluorescent" : "auto");
        camera.setParameters(p);
      } catch (Exception e) {
      }
    }
  }

}
