package app.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.camera2.AppUtils;
import app.camera2.PreferenceHelper;
import app.concurrent.CachedExecutor;
import app.detect.online.OnlineRequest2;
import app.detect.task.AiDetectionTask;
import app.detect.task.BarcodeDecoderTask;
import app.detect.task.CopyDetectionTask;
import app.detect.task.CountryCodeTask;
import app.detect.task.ZoneResultWriter;
import app.model.LicenseInfo;
import app.model.ZoneConfig;
import app.model.ZoneData;
import app.model.ZoneDefinition2;
import app.model.ZoneParams;
import app.model.ZoneResult;
import app.model.ZoneSettings;
import app.model.ZoneType;
import app.storage.ImageStorage;
import app.util.StringUtils;

import com.google.zxing.RGBLuminanceSource;

import com.prinolin.scrypto.configuration.Menu;
import com.prinolin.scrypto.dao.DBInterface;
import com.nortavel.AI;
import com.nortavel.GrayScaleConversion;
import com.proveck.belkin.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

/**
 * Background task to analyze zones of a given scanning object.
 * 
 * <br>
 * The analysis is based on the image captured by the camera.
 * <br>
 * Depending on the zone type, that image is analyzed so the
 * zone result is stored in the {@link ZoneData}
 * <br>
 * 
 */
public class ScanAnalysisTask extends AsyncTask<Bitmap, Integer, LicenseInfo> {

	public static final  String TAG = ScanAnalysisTask.class.getSimpleName();
	
	/**
	 * Zones whose results are still awaited before the task goes on.
	 */
	public Set<Integer> pendingZones = new HashSet<Integer>();
	
	/**
	 * ZoneData whose zones are going to be analyzed.
	 */
	public ZoneData scanData;
	
	/**
	 * Camera whose preview is restarted when there is no result.
	 */
	public Camera camera;
	
	/**
	 * Instance of AI ai (artificial intelligence).
	 */
	public AI ai;
	
	/**
	 * Threshold passed to the AI detection task.
	 */
	public Float threshold;
	
	/**
	 * Rotation passed to the AI detection task.
	 */
	public int rotation;
	
	/**
	 * Callback used to get data back to the capturing context.
	 */
	public ScanCallback callback;

	/**
	 * Local statistics database
	 */
	public DBInterface database;

	public ZoneConfig statResult;
	
	public Menu settings;
	
	public Location location;
	
	public boolean notifyResult;
	
	/**
	 * Boolean field to determine if the current result is valid or it must be
	 * post-processed.
	 */
	public volatile Boolean validResult = true;
	
	public Context context;

	/**
	 * Handler in charge of receiving the response from each one of the
	 * threaded requests. 
	 */
	public final ResultHandler handler = new ResultHandler(this);
	
	public int sampleSize;
	
	public Map<Integer, Integer> learnedCoreIds;
	
	public String calibrationKey;
	
	/**
	 * Flag to force saving the captured image.
	 */
	public boolean saveImage = false;
	
	public final OnlineRequest2 aggregator;

	public boolean useFlash;

	public boolean useAutoFocus;
	
	/**
	 * Creates a new instance of the task to analyze the visual content of a
	 * scannable object.
	 * 
	 * @param callback to receive notifications from the camera operation.
	 * @param context where the task is originally created.
	 * @param zoneData zone definitions of the scannable object.
	 * @param ai instance used on the analysis procedure.
	 * @param threshold threshold for the AI detection task.
	 * @param rotate rotation for the AI detection task.
	 */
	public ScanAnalysisTask(ScanCallback callback, Context context,
			ZoneData zoneData, Camera camera, ZoneConfig statResult, AI ai, DBInterface database, Menu settings,
			Location location, Float threshold, int rotate, boolean notifyResult, int sampleSize, 
			Map<Integer, Integer> learnedCoreIds, String calibrationKey, boolean saveImage, OnlineRequest2 aggregator,
			boolean useAutoFocus, boolean useFlash) {
		this.callback = callback;
		this.scanData = zoneData;
		this.camera = camera;
		this.ai = ai;
		this.threshold = threshold;
		this.rotation = rotate;
		this.database = database;
		this.statResult = statResult;
		this.settings = settings;
		this.location = location;
		this.notifyResult = notifyResult;
		this.context = context;
		this.sampleSize = sampleSize;
		this.learnedCoreIds = learnedCoreIds;
		this.calibrationKey = calibrationKey;
		this.saveImage = saveImage;
		this.aggregator = aggregator;
		this.validResult = true;
		this.useFlash = useFlash;
		this.useAutoFocus = useAutoFocus;
	}

	@Override
	public LicenseInfo doInBackground(Bitmap... params) {
		Vector<TraceZoneDefinition> aiZones = new Vector<TraceZoneDefinition>();
		// Validity is reset each run; any zone reporting false turns it off.
		validResult = true;
		
		GrayScaleConversion grayscaleConversion = AppUtils.createGrayScaleConversion(this.context, this.calibrationKey);
		
		// First pass: register pending zones and prepare the grayscale conversion
		for (Map.Entry<Integer, ZoneDefinition2> es : scanData.zones.entrySet()) {
			
			int zoneId = es.getValue().id;
			
			switch (es.getValue().zoneType) {

				case PRESENCE_ONLY:
				case DESCRIPTOR: {
					
					// Add pending zone to wait until AsyncTask is notified
					if (this.learnedCoreIds.containsKey(zoneId)) {
						// A presence-only or descriptor zone counts as pending only when it has a
						// learned core id. Zones without one are not analyzed.
						pendingZones.add(zoneId);
					}

					// Set custom grayscale conversion coefficients when they add up to 1.0
					if (es.getValue().zoneCoefficients != null) {
						Float red = es.getValue().zoneCoefficients.coefficient4;
						Float green = es.getValue().zoneCoefficients.coefficient5;
						Float blue = es.getValue().zoneCoefficients.coefficient6;
						if (red != null && green != null && blue != null) {
							// Coefficients apply only when their sum is within 0.99 to 1.01. For
							// example 0.3+0.59+0.11=1.0 passes, while 0.5+0.5+0.5=1.5 keeps the
							// defaults. All zones share one conversion, so the last zone that
							// passes wins.
							if (red + green + blue >= 0.99F && red + green + blue <= 1.01F) {
								grayscaleConversion.setR(red);
								grayscaleConversion.setB(blue);
								grayscaleConversion.setG(green);
								grayscaleConversion.setManual(true);
								grayscaleConversion.getR();
								grayscaleConversion.getG();
								grayscaleConversion.getB();
							}
						} else {
							grayscaleConversion.getR();
							grayscaleConversion.getG();
							grayscaleConversion.getB();
						}
					}

					break;
				}

				case SERIAL_NUMBER:
				case VEOMARK: {
					// Serial number and mark zones get their result right away and are never
					// pending.
					aggregator.applyResult(null, es.getValue());
					break;
				}

				case EXECUTE: {
					ZoneResultWriter.setNoResult(es.getValue());
					break;
				}

				default: {
					// Every other zone type waits for a handler message carrying its zone id.
					pendingZones.add(zoneId);
					break;
				}
			}

		}
		
		int size = pendingZones.size();
		
		// Second pass: start the detection tasks
		for (Map.Entry<Integer, ZoneDefinition2> es : scanData.zones.entrySet()) {
			
			int zoneId = es.getValue().id;
			ZoneType zoneType = es.getValue().zoneType;
			
			String msg = "Zone id :" + zoneId + " / Type :" + zoneType;
			
			switch (zoneType) {

				case PRESENCE_ONLY:
				case DESCRIPTOR: {
					
					boolean isPresenceOnlyDescriptor = zoneType.equals(ZoneType.PRESENCE_ONLY);
					
					if (this.learnedCoreIds.containsKey(zoneId)) {
						aiZones.add(new TraceZoneDefinition(es.getValue(), isPresenceOnlyDescriptor, this.learnedCoreIds.get(zoneId)));
					}

					break;
				}
				case BARCODE: {

					// The bitmap is copied into one int per pixel. A 1280x720 image gives 921,600
					// ints, about 3.7 MB.
					int height = params[2].getHeight();
					int width = params[2].getWidth();
					int pixels[] = new int[width * height];
					params[2].getPixels(pixels, 0, width, 0, 0, width, height);

					RGBLuminanceSource buffer = new RGBLuminanceSource(width, height, pixels);

					CachedExecutor.execute(new BarcodeDecoderTask(buffer, width, height, es.getValue(), this.handler));

					break;
				}
				case CD1: {
					// CD1 works on params[1], while CD2 and CD3 work on params[2].
					CachedExecutor.execute(new CopyDetectionTask(es.getValue(),
							params[1], this.handler));
					break;
				}
				case CD2: {
					CachedExecutor.execute(new CopyDetectionTask(es.getValue(),
							params[2], this.handler));
					break;
				}
				case CD3: {
					CachedExecutor.execute(new CopyDetectionTask(es.getValue(),
							params[2], this.handler));
					break;
				}
				case COUNTRY: {
					CachedExecutor.execute(new CountryCodeTask(context, es.getValue(), null, this.handler));
					break;
				}
				default: {
					break;
				}
			}

		}
		
		if (!aiZones.isEmpty()) {
			// All learned descriptor zones go to one AI task that shares params[0] and the
			// conversion built above.
			CachedExecutor.execute(new AiDetectionTask(params[0], this.ai, this.threshold, this.rotation, this.sampleSize, aiZones,
					this.handler, grayscaleConversion, this.useAutoFocus, this.useFlash));
		}
		
		// Synchronize with the UI thread loop while there are any other tasks
		// pending.
		synchronized (this) {
			try {
				// Blocks this worker thread until the handler empties pendingZones and notifies on
				// this task's monitor. An interrupt returns null, so no result is stored.
				while (!pendingZones.isEmpty()) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
		}
	
		LicenseInfo verificationResult = null;

		if (ScanAnalysisTask.this.validResult) {
			// A result is built only when every reporting zone was valid.
			verificationResult = CombinationEvaluator.findMatchingCombination(this.scanData, this.database, this.aggregator);
		}
		
		if (verificationResult == null) {
			// No result: the preview restarts, and capture is marked busy and disabled while the
			// camera restarts.
			this.camera.startPreview();
			callback.setCaptureBusy(true);
			callback.setCaptureEnabled(false);
			callback.restartCamera();
		} else {
			int responseId = verificationResult.responseId;
			
			// Take the combination that matches
			ZoneSettings config = this.database.selectResponse(responseId, this.scanData.id);
			this.statResult.config = config;
			
			Date currentDate = Calendar.getInstance().getTime();
			TreeMap<Integer, ZoneResult> results = new TreeMap<Integer, ZoneResult>();
			
		    String fileName = UUID.randomUUID().toString() + ".jpg";
		    
		    statResult.label = null;
			// && binds tighter than ||. The image is saved when saveImage is set, or when upload
			// is on and the config is enabled.
			if (this.saveImage || this.settings.getImageUpload() && config.enabled) {
				
				// JPEG quality of the saved image
				int quality = config.order;
				FileOutputStream out = null;
				File file = ImageStorage.getResultFile(this.context, fileName);
				
				try {
					out = new FileOutputStream(file);
					params[2].compress(Bitmap.CompressFormat.JPEG, quality, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Store image in the result
				statResult.label = fileName;
			}
			
			String verificationHeader = "";
			
			// Append the response tracker from each zone if any.
			for (ZoneDefinition2 zone : this.scanData.zones.values()) {
				
				int order = zone.id;
				ZoneResult zoneResult = zone.zoneResult;
				
				String name = zone.textResult;
				// Only zones with a text result enter the header and the map. The TreeMap is keyed
				// by zone id, so results come out ordered by id. Descriptions are joined with
				// newlines.
				if (name != null) {
					zoneResult.name = name;
					zoneResult.zoneType = zone.name;
					zoneResult.result = zone.zoneType.code;
					verificationHeader = StringUtils.appendPair(
							StringUtils.newBuilderFrom(verificationHeader),
							zoneResult.description, "\n");
					results.put(order, zoneResult);
				}

			}
		
			// Obtain the verification parameters from the tracker data
			ZoneParams params2 = new ZoneParams(config.id, config.name,
					 config.value, verificationResult.serverCombinationId, verificationHeader, currentDate, results);
			params2.licenseInfo = verificationResult;
			// A missing location is stored as 0.0, 0.0.
			if (this.location != null) {
				this.statResult.latitude = this.location.getLatitude();
				this.statResult.longitude = this.location.getLongitude();
			} else {
				this.statResult.latitude = 0.0;
				this.statResult.longitude = 0.0;
			}
			this.statResult.params = params2;
			// Save in database
			this.database.insertStatResult(this.statResult);
			
			// Count one verification
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			
			// The counter goes up only when a result was produced.
			int numberOfDetections = PreferenceHelper.getInt(prefs, "n_verifications", 0);
			PreferenceHelper.putInt(prefs, "n_verifications", numberOfDetections + 1);

			if (notifyResult) {
				// This runs on the worker thread, not the UI thread.
				this.callback.showStatResult(params2);
			}
		}
		
		return verificationResult;
	}

	
	@Override
	public void onCancelled() {
		// Notifies on the same monitor doInBackground waits on, then keeps capture disabled.
		synchronized (this) {
			this.notify();
		}
		this.callback.setCaptureEnabled(false);
	}
	
	@Override
	public void onPostExecute(LicenseInfo verificationResult) {
		this.callback.hideProgress();
		// A null result with all zones valid shows nothing more. Only an invalid merge shows the
		// reflection message and the error.
		if (verificationResult != null) {
			this.callback.acceptResult(verificationResult);
		} else if (!this.validResult) {
			Toast.makeText(this.context, R.string.cp2_reflection_message,
					Toast.LENGTH_LONG).show();
			callback.showError();
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		this.callback.showScanning();
	}

	/**
	 * Custom handler to hold weak references to the external instance of
	 * {@link ScanAnalysisTask}.
	 * 
	 * <br>
	 * Manages the result of async threads regarding the {@link ZoneDefinition2}.
	 */
	public static class ResultHandler extends Handler {
		
		public final WeakReference<ScanAnalysisTask> owner;
		
		public ResultHandler(ScanAnalysisTask task) {
			owner = new WeakReference<ScanAnalysisTask>(task);
		}

		@Override
		public void handleMessage(Message msg) {
			
			// Message contract: what is the zone id, and obj is a Boolean validity or null.
			int zoneId = msg.what;
			Boolean validResult = (Boolean) msg.obj;
			if (owner != null && owner.get() != null) {

				owner.get().pendingZones.remove(zoneId);
				
				// Validate result locally
				if (validResult != null) {
					// A single false from any zone makes the whole scan invalid; null leaves it
					// unchanged.
					owner.get().validResult &= validResult;
				}

				// Check if all zones are done to notify the AsyncTask
				if (owner.get().pendingZones.isEmpty()) {
					// notify needs the task's own monitor, the one doInBackground waits on.
					synchronized (owner.get()) {
						owner.get().notify();
					}
				}
			}
		}

	}
	
}
