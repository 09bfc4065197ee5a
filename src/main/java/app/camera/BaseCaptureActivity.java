/*
 * Base activity for the capture screens. It sets up crash reporting, preferences and a
 * configuration manager, and creates a location source when fine location is granted. It then
 * keeps the best location fix in a shared static store. The database and configuration manager are
 * rebuilt in onResume, and the database is dropped in onPause, so resetData, productMode,
 * resetSettings and uninstall only work while the activity is resumed. Location updates start and
 * stop in the same resume and pause calls.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import permission.PermissionHelper;
import app.camera2.PreferenceHelper;
import app.location.FusedLocationProvider;
import app.location.LocationManagerProvider;
import app.location.LocationProvider;
import app.location.LocationReceiver;
import app.model.ZoneData;
import app.util.StringUtils;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;
import com.prinolin.scrypto.configuration.gson.GsonFileBased;
import com.prinolin.scrypto.dao.DBInterface;
import com.prinolin.scrypto.dao.SugarORMDB;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GoogleApiAvailability;
import com.proveck.belkin.R;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Map;

public abstract class BaseCaptureActivity extends Activity implements LocationReceiver {
    /**
     * Set in onCreate and shared by every instance. uninstall builds its package URI from it, so
     * it is null until some instance has been created.
     */
    public static String appPackage;
    public static final String TAG = BaseCaptureActivity.class.getSimpleName();
    public ConfigurationManager configManager;
    public DBInterface database;
    public LocationProvider locationTracker;
    /**
     * Query string of the form ?device_no=<app number>&is_public=true, built once in onCreate.
     */
    public String deviceQuery;
    public boolean playServicesAvailable;

    public enum ProductMode {
        NONE,
        ONLY,
        COMBINED
    }
    /**
     * Clears local data before launching the system uninstall prompt, so the data is already
     * cleared even if the user cancels the prompt; then this activity finishes.
     */
    public void uninstall() {
        this.resetData();
        Uri packageURI = Uri.parse("package:" + BaseCaptureActivity.appPackage);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
        finish();
    }

    public void resetData() {
        // commit writes synchronously, so the stored URL is changed before the database and
        // installation files are cleared.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("config_url", "https://wrong_url");
        editor.commit();
        this.database.zapDatabase(true, true, true, true);
        this.configManager.saveUsername("wrong_username");
        this.configManager.deleteInstallationFiles();
    }

    public ProductMode productMode() {
        Map<Integer, ZoneData> products = this.database.getProducts();
        List<Integer> products2 = this.database.getProductIdListWithBarcodeSelection();
        // Compares only counts. No barcode-selected ids gives NONE, as many ids as products gives
        // ONLY, and anything else gives COMBINED; for example, 3 products with 1 barcode id gives
        // COMBINED.
        return products2.isEmpty() ? ProductMode.NONE : products2.size() == products.size() ? ProductMode.ONLY : ProductMode.COMBINED;
    }

    public void resetSettings() {
        this.database.zapDatabase(true, true, true, true);
        // Settings are cleared before defaults are rewritten with readAgain true, so every default
        // is restored, not only the missing ones.
        this.configManager.cleanupSettings(PreferenceManager.getDefaultSharedPreferences(this));
        GsonFileBased.clearSharedPrefs(this);
        PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
        PreferenceHelper.putBoolean(getSharedPreferences("registration_state_prefs", 0), "manual_registration", true);
    }

    @Override
    public void onLocation(Location location) {
        if (location == null) {
            return;
        }
        Location previous = ConfigurationManagerBase.getLocation();
        boolean update = false;
        if (previous != null) {
            // a newer fix replaces the stored one when it moved far, is more accurate, or is equally accurate nearby
            boolean newer = location.getTime() > previous.getTime();
            boolean moreAccurate = location.getAccuracy() < previous.getAccuracy();
            boolean sameAccuracy = location.getAccuracy() == previous.getAccuracy();
            float distance = previous.distanceTo(location);
            // Every branch needs a newer timestamp, so an older fix never wins. Example: the
            // stored fix has 10 m accuracy; a newer fix 30 m away with 15 m accuracy replaces it,
            // while one 5 m away with 15 m accuracy does not.
            if (distance > 20.0f && newer || moreAccurate && newer || sameAccuracy && newer && distance <= 20.0f) {
                update = true;
            }
        } else {
            // With nothing stored, the first non-null fix is always kept.
            update = true;
        }
        if (update) {
            ConfigurationManagerBase.setLocation(location);
        }
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Result 0 is the success code. Crash reporting and the choice of the fused location
        // source both depend on this flag.
        this.playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
        if (this.playServicesAvailable) {
            Fabric.with(this, new Crashlytics());
        }

        // readAgain false applies XML defaults only to keys not yet set, unlike resetSettings.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.configManager = new ConfigurationManager(preferences);
        appPackage = getApplicationContext().getPackageName();

        this.deviceQuery = StringUtils.newBuilderFrom("?device_no=").append(this.configManager.getAppNumber(this)).append("&is_public=true").toString();
        // Permission is checked only here. If it is granted later, locationTracker stays null
        // until the activity is recreated, and the resume and pause hooks skip it.
        if (PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (this.playServicesAvailable) {
                this.locationTracker = new FusedLocationProvider(this, this);
            } else {
                this.locationTracker = new LocationManagerProvider(this, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.locationTracker != null) {
            this.locationTracker = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After pause, database calls throw until onResume builds a new instance.
        this.database = null;
        if (this.locationTracker != null) {
            this.locationTracker.stopUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.database = new SugarORMDB(getApplicationContext());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.configManager = new ConfigurationManager(preferences);

        if (this.locationTracker != null) {
            this.locationTracker.startUpdates();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Replaces the container's fragment and records the transaction under stackTag, so Back
     * restores the previous fragment.
     */
    public void showFragment(Fragment fragment, int containerID, String stackTag) {
        getFragmentManager()
                .beginTransaction()
                .replace(containerID, fragment, stackTag)
                .addToBackStack(stackTag)
                .commit();
    }
}
