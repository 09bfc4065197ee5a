/*
 * Runs the login screen's startup sync. On resume it migrates stored settings, checks sync expiry
 * and account state, connects the HTTP session, then either uploads pending results or starts a
 * device status check through fetchXmlFile. onUpdateCheckResult acts on the status code: it may
 * log in, open the main menu, uninstall, show a PIN dialog or reset settings. startLogin starts a
 * ConfigFetchTask; onResult compares stored products with the server list and downloads the stale
 * ones, and onSyncDone queues one request per company item. Progress and status text pass to the
 * UI thread through SyncHandler messages 101 and 102, and onPause cancels running tasks.
 */
package app.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.camera.BaseCaptureActivity;
import app.camera2.AppUtils;
import app.camera2.ConfigHelper;
import app.camera2.DateParser;
import app.camera2.VersionChecker;
import app.concurrent.SharedPool;
import app.http.task.CompletionListener;
import app.http.task.RequestQueue;
import app.http.task.TaskConfig;
import app.model.ProductInfo;
import app.model.ProductRef;
import app.model.ZoneData;
import app.navigation.ActivityNavigator;
import app.net.task.CodeCallback;
import app.net.task.ConfigFetchTask;
import app.net.task.ConfigListener;
import app.net.task.HttpConnection;
import app.net.task.ProductDownloadTask;
import app.net.task.ResultCallback;
import app.net.task.ResultUploader;
import app.net.task.SyncListener;
import app.net.task.UpdateCheckTask;
import app.register.ProductSyncTask;
import app.register.SyncCallback;

import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.controller.MainMenuActivity;
import com.prinolin.scrypto.controller.login.LoginActivity;
import com.prinolin.scrypto.controller.registration.FlavoredRegistrationActivity;
import com.prinolin.scrypto.dao.DBInterface;
import com.proveck.belkin.R;

import java.lang.ref.WeakReference;
import java.net.PasswordAuthentication;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class SyncActivity extends BaseCaptureActivity implements ResultCallback, ConfigListener, SyncListener, SyncCallback, CompletionListener, CodeCallback  {
	/** Trace Tag */
	public static final String TAG = SyncActivity.class.getSimpleName();

	/**
	 * Rebuilt from the stored username and password on each connection attempt and returned by
	 * getCredentials().
	 */
	public PasswordAuthentication credentials;
	public HttpConnection session;

	/**
	 * These task fields are cancelled and cleared in onPause and set to null again in onResume.
	 */
	public ConfigFetchTask xmlTask;
	public ProductDownloadTask productTask;
	public UpdateCheckTask connectTask;
	public AsyncTask<Boolean, Void, Void> syncTask;

	public SyncHandler handler;
	public ProgressBar progressBar;
	
	public TextView updateText;

	/**
	 * Set by onUpdateCheckResult when results are waiting; goToMainMenu(true) then uploads them
	 * before leaving.
	 */
	public boolean resultsPending;

	/** A handler to update the progress views */
	public static class SyncHandler extends Handler {
		/** A weak reference to the parent */
		public final WeakReference<SyncActivity> activityRef;

		/**
		 * CTOR
		 *
		 * @param activity
		 */
		public SyncHandler(SyncActivity activity) {
			// The weak reference lets the activity be collected while messages are still queued;
			// once it is gone, messages are dropped.
			activityRef = new WeakReference<>(activity);
		}

		/** {@inheritDoc} */
		@Override
		public void handleMessage(Message msg) {
			SyncActivity activity = activityRef.get();
			if (activity != null) {
				// Message 101 carries an int for the progress bar and message 102 a status string;
				// any other code is ignored.
				switch (msg.what) {
					case 101: {
						int progress = (int) msg.obj;
						activity.progressBar.setProgress(progress);
                        break;
					}

					case 102: {
						String header = (String) msg.obj;
						activity.updateText.setVisibility(View.GONE);
						activity.updateText.setText(header);
                        break;
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar_horiz);

		updateText = (TextView) findViewById(R.id.updateTextNoLogin);
		updateText.setVisibility(View.GONE);
		updateText.setText("");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String software_update = prefs.getString("software_update", null);

		// Runs on first launch only: today's date, formatted by DateParser, is stored under
		// software_update, and later launches keep that first value.
		if (software_update == null) {
			Calendar today = Calendar.getInstance();
			String s = DateParser.format(today.getTime());

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("software_update", s);
			editor.commit();
		}

		// session and handler are created here and used by every later lifecycle method.
		session = new HttpConnection();
		handler = new SyncHandler(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (productTask != null) {
			productTask.cancel(true);
			productTask = null;
		}

		if (xmlTask != null) {
			xmlTask.cancel(true);
			xmlTask = null;
		}

		if (connectTask != null) {
			connectTask.cancel(true);
			connectTask = null;
		}

		if (syncTask != null) {
			syncTask.cancel(true);
			syncTask = null;
		}

		// connManager is null when nothing has connected yet.
		if (session.connManager != null) {
			// Shut down the connections off the main thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					session.connManager.shutdown();
				}
			}).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		progressBar.setVisibility(View.INVISIBLE);

		// The cast requires the concrete activity to be a LoginActivity.
		LoginActivity loginActivity = (LoginActivity) this;
		VersionChecker.resetDisclaimer(loginActivity);

		int version = configManager.getVersion();
		int applicationVersion;
		try {
			applicationVersion = configManager.getApplicationVersion(loginActivity);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LoginActivity.TAG, "Error on package name", e);
			// A failed package lookup yields 0, which skips the settings migration below.
			applicationVersion = 0;
		}

		if (applicationVersion > 0) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(loginActivity).edit();
			// A stored version below 11 resets shift_threshold to 0.5. Below 8, an existing
			// account is updated through ConfigHelper; with no username, only the app version is
			// saved. Version 7 with a username takes both branches.
			if (version < 11) {
				editor.putString("shift_threshold", "0.5");
			}

			if (version == 0 || version < 8) {
				if (configManager.getUsername() != null && !configManager.getUsername().isEmpty()) {
					ConfigHelper.updateAccountIfOlder(version, applicationVersion, 8, configManager, true);
				} else {
					configManager.saveVersion(applicationVersion);
				}
			}

			// Rewritten to 10 on every resume where the app version is known; apply() saves it in
			// the background.
			editor.putString("min_recognition_lines", "10");
			editor.apply();
		}

		// Clearing these means onPause cancels only tasks started after this resume.
		productTask = null;
		xmlTask = null;
		connectTask = null;
		syncTask = null;

		int lastSynchronization = configManager.checkLastSynchronization();
		// The expired flag is cleared first, so each resume works it out again; -1 zaps the
		// database and sets the flag.
		ConfigurationManagerBase.setExpired(false);
		if (lastSynchronization == -1) {
			// Synchronization expired
			this.database.zapDatabase(true, true, true, false);
			ConfigurationManagerBase.setExpired(true);
		}

		// The checks run in order: wrong_username uninstalls, an empty name starts registration,
		// and no network opens the main menu offline. Only after all three is a connection tried.
		if (configManager.getUsername().equals("wrong_username")) {
			uninstall();
		}
		else if (configManager.getUsername().equals("")) {
			startRegistration();
		}
		else if (!AppUtils.isNetworkAvailable(this)) {
			goToMainMenu(false);
		}
		else {
			boolean connected = true;
			String username = configManager.getUsername().trim();

			// The name is trimmed only here, so a name of spaces alone passes the checks above and
			// ends in the not-connected path.
			if (!username.equals("")) {
				String password = configManager.getPassword(this);
				credentials = new PasswordAuthentication(username, password.toCharArray());

				if (!session.connect(username, password, configManager.getConfigurationServerUrl())) {
					connected = false;
				}
			}
			else {
				connected = false;
			}

			// A failed connect opens the main menu offline. Otherwise pending results are uploaded
			// first, or the status check starts directly; with a null database nothing more
			// happens.
			if (!connected) {
				goToMainMenu(false);
			}
			else if (this.database != null) {
				if (this.database.getResultsToSend() > 0) {
					progressBar.setVisibility(View.VISIBLE);

					Message msg = handler.obtainMessage(102, "Sending results");
					handler.sendMessage(msg);

					ResultUploader updater = new ResultUploader(this, this, this.database, session, deviceQuery);
					SharedPool.execute(updater);
				}
				else {
					fetchXmlFile();
				}
			}
		}
	}

	@Override
	public PasswordAuthentication getCredentials() {
		return credentials;
	}

	@Override
	public HttpClient getHttpClient() {
		// The cast assumes session.httpClient holds an HttpClient.
		return (HttpClient) session.httpClient;
	}

	@Override
	public HttpContext getHttpContext() {
		return session.httpContext;
	}

	@Override
	public void onResult(int count) {
		// Progress is set to 20 and the connection and sync dates are saved whatever count
		// arrives. Code 1 checks the device and syncs products, 2 unvalidates the account, 3
		// uninstalls, and any other code opens the main menu offline.
		Message msg = handler.obtainMessage(101, 20);
		handler.sendMessage(msg);

		configManager.saveConnectionDate(new Date());
		configManager.saveSynchroDate("synchro_date", Calendar.getInstance().getTime());

		switch (count) {
			case 1: {
				// Login counts only if the value derived from the app number matches the stored
				// user IMEI; otherwise a dialog finishes the activity on OK.
				boolean isAuthenticatedImei= ActivityNavigator.deriveImei(configManager.getAppNumber(this)).equals(configManager.getUserImei());

				if (!isAuthenticatedImei) {
					AlertDialog.Builder alert = new AlertDialog.Builder(this)
						.setMessage("Login not successful").setTitle("Login failed").setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								finish();
							}
						});
					alert.show();
					return;
				}

				configManager.saveSynchroDate("synchro_date", Calendar.getInstance().getTime());
				configManager.saveUsername(configManager.getUsername());

				// Start to download products
				msg = handler.obtainMessage(102, "Downloading products");
				handler.sendMessage(msg);

				ProductSyncTask productSyncTask = new ProductSyncTask(this, session, configManager, database, this);

				// Products from the server XML file
				Map products = productSyncTask.configManager.getProducts();
				HashSet<Integer> outdatedProducts = new HashSet<>();
				HashSet<Integer> currentProducts = new HashSet<>();

				Map<Integer, ZoneData> storedProducts = null;
				// A failure here is swallowed and storedProducts stays null, so nothing is deleted
				// and every server product is downloaded.
				try {
					storedProducts = productSyncTask.db.getProducts();
				} catch (Exception e) {
					// Continue without stored products
				}

				if (storedProducts != null) {
					// A stored product counts as current only when the server lists it with an
					// equal date; missing or redated products are deleted. Example: stored {1,2,3}
					// and server {2,3,4}, with product 3's date changed, deletes 1 and 3, keeps 2,
					// and downloads 3 and 4.
					for (ZoneData storedProduct : storedProducts.values()) {
						int productId = storedProduct.id;
						if (!products.containsKey(productId)) {
							outdatedProducts.add(productId);
							continue;
						}

						ZoneData serverProduct = (ZoneData) products.get(productId);
						Calendar storedDate = Calendar.getInstance();
						storedDate.setTime(storedProduct.date);
						Calendar serverDate = Calendar.getInstance();
						serverDate.setTime(serverProduct.date);
						if (serverDate.equals(storedDate)) {
							currentProducts.add(productId);
							continue;
						}

						outdatedProducts.add(productId);
					}

					productSyncTask.db.deleteProducts(outdatedProducts);
				}

				// Download every product that is not up to date
				HashSet<Integer> productsToDownload = new HashSet<Integer>(products.keySet());
				productsToDownload.removeAll(currentProducts);

				// The TreeMap orders the downloads by product id.
				TreeMap downloads = new TreeMap<>();
				for (Integer productId : productsToDownload) {
					downloads.put(productId, products.get(productId));
				}

				if (downloads.size() > 0) {
					new ProductDownloadTask(productSyncTask.context, productSyncTask.db, productSyncTask, downloads, productSyncTask.configManager).start();
				}
				else {
					// With nothing to download, status 100 and completion code 200 are reported
					// straight through the sync task.
					productSyncTask.callback.onStatus(100);
					productSyncTask.onComplete(Integer.valueOf(200));
				}
				break;
			}

			// Account not validated
			case 2: {
				configManager.saveAccountValidation(false);
				startRegistration();
				break;
			}

			case 3: {
				uninstall();
				break;
			}

			default: {
				goToMainMenu(false);
				break;
			}
		}
	}

	/**
	 * Every path opens MainMenuActivity and finishes this activity. Offline, the message password
	 * is cleared first; online with resultsPending and results queued, an upload starts with no
	 * callback.
	 */
	public void goToMainMenu(boolean isConnected) {
		ConfigurationManagerBase.setIsConnected(isConnected);

		if (!isConnected) {
			ConfigurationManagerBase.setMessagePassword(null);
		}
		else if (this.resultsPending && this.database != null && this.database.getResultsToSend() > 0){
				// Update view and send results
				Message msg = handler.obtainMessage(102, "Sending results");
				handler.sendMessage(msg);

				// The activity finishes here: the upload reports to no one, or its callback would
				// start another status check and another main menu.
				ResultUploader updater = new ResultUploader(this, null, this.database, session, deviceQuery);
				SharedPool.execute(updater);
		}

		Intent mainMenu = new Intent(this, MainMenuActivity.class);
		startActivity(mainMenu);
		finish();
	}

	/**
	 * Finishing here keeps this activity off the back stack.
	 */
	public final void startRegistration() {
		Intent registrationActivity = new Intent(this, FlavoredRegistrationActivity.class);
		startActivity(registrationActivity);
		finish();
	}

	@Override
	public void onUpdateCheckResult(int count) {
		// Codes 6 and 8 skip saving the dates and the message password; every other code records
		// them.
		if (count != 6 && count != 8) {
			configManager.saveConnectionDate(new Date());
			configManager.saveSynchroDate("synchro_date", Calendar.getInstance().getTime());

			ConfigurationManagerBase.setMessagePassword(configManager.getPassword(this));
		}

		// Without a database the code is not acted on at all.
		if (this.database == null)
			return;

		if (this.database.getResultsToSend() > 0) {
			this.resultsPending = true;
		}

		// Prepare message
		String message = connectTask.message;
		// connectTask is the task set by fetchXmlFile. Its message becomes the dialog text for
		// codes 3 and 5 and the PIN prompt text for code 4.
		boolean hasMessage = message != null && !message.equals("");
		AlertDialog.Builder alert = hasMessage ? new AlertDialog.Builder(this).setMessage(message).setCancelable(false) : null;

		switch(count) {
			case 1: {
				startLogin();
				break;
			}

			case 2: {
				// A login is needed only when no products are stored yet; otherwise the main menu
				// opens online.
				if (this.database.isProductsTableEmpty())
					startLogin();
				else
					goToMainMenu(true);
				break;
			}

			// Uninstall
			case 3: {
				// Data is reset before uninstalling. With a message, the uninstall waits for OK in
				// UninstallClickListener; without one, it starts at once.
				resetData();

				if (hasMessage) {
					alert.setPositiveButton(R.string.ok, new UninstallClickListener(this)).show();
				} else {
					Uri packageUri = Uri.parse("package:" + appPackage);
					Intent uninstallIntent =    new Intent(Intent.ACTION_DELETE, packageUri);
					startActivity(uninstallIntent);
					finish();
				}

				break;
			}

			case 4: {
				// Skip goes to startLogin. Request PIN starts a new status check, and so does OK,
				// but only after saving the entered code.
				LayoutInflater inflater = getLayoutInflater();
				View viewXml = inflater.inflate(R.layout.login_pin, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				TextView pinText = (TextView) viewXml.findViewById(R.id.pin_text);
				pinText.setText(connectTask.message);

				EditText pin = (EditText) viewXml.findViewById(R.id.pin);

				AlertDialog pinDialog = builder.setView(viewXml)
						.setTitle(R.string.login_enter_pin).setCancelable(true)
						.setNegativeButton(R.string.skip, new PinSkipClickListener(this, pin))
						.setNeutralButton(R.string.login_request_pin, new PinRequestClickListener(this, pin))
						.setPositiveButton(R.string.ok, new PinOkClickListener(this, pin))
						.create();

				pin.setOnFocusChangeListener(new SoftInputFocusListener(this, pinDialog));
				pinDialog.setOnCancelListener(new DialogCancelListener(this, pin));
				pinDialog.show();

				break;
			}

			case 5: {
				// With a message, the reset and restart wait for OK in CloseAppClickListener;
				// return skips the immediate reset.
				if (hasMessage) {
					alert.setPositiveButton(R.string.ok, new CloseAppClickListener(this)).show();
					return;
				}

				resetSettings();
				ActivityNavigator.restartApp(this);
				break;
			}

			case 6: {
				resetSettings();
				ActivityNavigator.restartApp(this);
				break;
			}

			// Code 7 and any unknown code open the main menu offline.
			case 7:
			default:
				goToMainMenu(false);
		}
	}

	/**
	 * Needs a non-empty username and a validated account, otherwise registration starts. It
	 * reconnects without checking the result, stores the message password, sets progress to 5 and
	 * fetches the configuration from the server URL plus deviceQuery.
	 */
	public final void startLogin() {
		String username = configManager.getUsername().trim();

		// No registration, start new one
		if (username.equals("")) {
			startRegistration();
			return;
		}

		if (configManager.getAccountValidation()) {
			String password = configManager.getPassword(this);
			credentials = new PasswordAuthentication(username, password.toCharArray());

			session.connect(username, password, configManager.getConfigurationServerUrl());
			ConfigurationManagerBase.setMessagePassword(password);

			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(5);

			xmlTask = new ConfigFetchTask(this, configManager, configManager.getConfigurationServerUrl() + deviceQuery, this);
			xmlTask.start();

			Message msg = handler.obtainMessage(102, "XML file request");
			handler.sendMessage(msg);
		}
		else {
			startRegistration();
		}
	}

	@Override
	public void onSyncStart() {
		progressBar.setIndeterminate(false);
	}

	@Override
	public void onCodeReceived(int code) {
		// Hide the progress bar
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
			}
		});

		fetchXmlFile();
	}

	@Override
	public void onStatus(int status) {
		// Maps a 0-100 status onto 20-80 of the bar: status 50 gives (int)30.0 + 20 = 50, and
		// status 100 gives 80.
		Message msg = handler.obtainMessage(101, (int)(status * .6f) + 20);
		handler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		progressBar.setIndeterminate(true);
	}

	/** Try to fetch remote XML configuration file */
	public final boolean fetchXmlFile() {
		// Kept in connectTask so onUpdateCheckResult can read its message. The method always
		// returns true.
		connectTask = new UpdateCheckTask(this);
		ConfigHelper.reportDeviceStatus(this, configManager, connectTask);

		return true;
	}

	@Override
	public void onConfigDownloaded() {
		Message msg = handler.obtainMessage(102, "Parsing XML file");
		handler.sendMessage(msg);
		progressBar.setProgress(10);
	}

	@Override
	public void onSyncDone() {
		RequestQueue requestQueue = new RequestQueue(configManager, session, this, this);
		try {
			// Queue a request for every item of every company
			for (ProductInfo company : requestQueue.configurationManager.getXMLReader().getCompanies()) {
				for (ProductRef item : company.productMap.values()) {
					// One TaskConfig is added per product item, keyed by the owning company id.
					TaskConfig taskConfig = new TaskConfig(company.id, item);
					requestQueue.tasks.add(taskConfig);
				}
			}
			// The iterator is taken only after every task is added, so runNext walks the full
			// list.
			requestQueue.iterator = requestQueue.tasks.iterator();
			requestQueue.runNext();
		} catch (Exception e) {
			e.printStackTrace();
			// If any step throws, completion is reported anyway, so the flow still reaches the
			// main menu.
			requestQueue.completionListener.onFinished();
		}

		Message msg = handler.obtainMessage(102, "Loading result Icons");
		handler.sendMessage(msg);
	}

	@Override
	public void onFinished() {
		// Queue completion opens the main menu online, which may first upload pending results.
		goToMainMenu(true);
	}
}
