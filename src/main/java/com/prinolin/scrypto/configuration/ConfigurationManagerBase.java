/*
 * Holds an app's configuration state, built on a SharedPreferences store and on a parsed XML
 * configuration. The preference constructor reads the configuration URL host, the cached sync date
 * and the last known version. Most getters and savers then read or write single preference keys.
 * loadConfigFile parses XML bytes into fileParser, and the software, product, user-id and IMEI
 * methods depend on it. setCurrentStyleMapAndMenu loads a FileBasedConfiguration and preloads its
 * style icons, and recycleBitmapInStyleMap releases them. Connection, expiry, location and
 * message-password state are static, so every instance shares them.
 */
package com.prinolin.scrypto.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Environment;
import android.util.Log;

import app.util.StringUtils;
import app.model.ZoneData;
import app.net.task.IconDownloadTask;
import app.camera2.CountryUtils;
import app.camera2.DateParser;
import app.camera2.AppUtils;
import app.camera2.PreferenceHelper;

import com.prinolin.scrypto.configuration.gson.GsonFileBased;
import com.prinolin.scrypto.configuration.parsers.GenericXMLReader;
import com.prinolin.scrypto.configuration.parsers.XmlPullReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subclasses supply the abstract members, which this class uses to build URLs and to match
 * installation file names; everything else is shared logic.
 */
public abstract class ConfigurationManagerBase {
    public final static String TAG = ConfigurationManagerBase.class.getSimpleName();

    public final static ArrayList<String> PRINOLIN_TEST_SERVER_URLS = new ArrayList<String>() {{
        add("http://10.0.0.24:8080");
        add("http://192.168.1.115:8080");
        add("http://192.168.43.172:8080");
        add("http://10.0.0.12:8080");
    }};

    public final static ArrayList<String> PRINOLIN_TEST_SERVER_ZONES = new ArrayList<String>() {{
        add("TEST SAM WORK");
        add("TEST SAM HOME");
        add("TEST SAM HOME PHONE");
        add("TEST ROBIN");
    }};

    public final static String BARCODE_PRODUCT_SELECTION_KEY = "barcode_product_selection";
    public final static String CONFIG_URL = "config_url";
    public final static String AUTHENTICATION_URL = "authentication_url";
    public final static String REGISTRATION_URL = "registration_url";
    public final static String REQUEST_URL = "request_url";
    public final static String UPLOAD_URL = "upload_url";
    public final static String STATUS_URL = "status_url";
    public final static String ACK_URL = "ack_url";
    public final static String PROFILE_URL = "profile_url";


    //validity (in days) of the last synchronization
    public final static int ORIGINATION_VALIDITY_DAYS = 30;
    //result of the local (date) check on server communicating necessity
    public final static int ORIGINATIONS_EXPIRED = -1;

    public final static int XML_VERSION_4 = 4;
    public final static int XML_VERSION_5 = 5;


    public final static String USERNAME_KEY = "username";
    public final static String SYNCHRO_DATE_KEY = "synchro_date";
    public final static String SMS_CODE_KEY = "sms_code";
    public final static String SERVER_RESPONSE_STATUS_KEY = "server_response_status";
    public final static String SERVER_MSG_KEY = "server_msg";
    public final static String EMAIL_KEY = "email";
    public final static String LAST_KNOWN_VERSION_KEY = "last_known_version";
    public final static String SERVER_URL = "server_url";
    public final static String SERVER_ZONE = "server_zone";
    public final static String SERVERZONE_DEFAULT = "Europe";
    public final static String ACCOUNT_VALIDATED_KEY = "account_validated";
    public final static String USER_FIRST_NAME = "user_first_name";
    public final static String USER_LAST_NAME = "user_last_name";
    public final static String USER_ADRESS = "user_adress";
    public final static String USER_ZIPCODE = "user_zipcode";
    public final static String USER_CITY = "user_city";
    public final static String USER_COUNTRY = "user_country";
    public final static String USER_PHONENUMBER = "user_phonenumber";
    public final static String USER_LANGUAGE = "user_language";
    public final static String CP1_FLASH_ENABLED = "cp1_enable_flash";
    public final static String FORCE_VERIFICATION_IMAGE_UPLOAD_KEY = "force_verification_image_upload_key";
    /**
     * Static, so a value set through setMessagePassword is visible to every instance until it is
     * replaced; it starts as null.
     */
    public static String messagePassword = null;
    /**
     * Read once in the preference constructor and never refreshed here, so saveSynchroDate does
     * not change what getSynchroDate returns for this instance.
     */
    public String synchro_date;
    /**
     * Set only by the preference constructor, with 0 when the key is absent; getVersion unboxes
     * it, so it must have been set first.
     */
    public Integer version;
    public SharedPreferences options;
    /**
     * Assigned only by loadConfigFile; until then it is null, and every method that delegates to
     * it needs a prior load.
     */
    public GenericXMLReader fileParser;
    /**
     * Host part of the stored configuration URL, or null when that URL could not be parsed.
     */
    public String host;
    /**
     * Replaced by setCurrentStyleMapAndMenu, or created lazily as an empty default by the getters
     * further down.
     */
    public FileBasedConfiguration fileBasedConfiguration;
    /**
     * Static flags and location, shared by all instances and changed only through the static
     * accessors.
     */
    public static boolean isConnected;
    public static Location currentLocation;
    public static boolean expired = false;

    /**
     * Leaves options null, so every preference-backed method needs the other constructor or a
     * later assignment.
     */
    public ConfigurationManagerBase() {
    }

    public ConfigurationManagerBase(SharedPreferences options) {
        this.options = options;

        // The empty default has no protocol, so new URL throws MalformedURLException; the
        // exception is only printed and host ends up null.
        String configurationURL = options.getString(CONFIG_URL, "");
        URL url = null;
        try {
            url = new URL(configurationURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null)
            this.host = url.getHost();
        else
            this.host = null;

        this.synchro_date = options.getString(SYNCHRO_DATE_KEY, null);
        // Defaults to 0 when no version was ever saved.
        this.version = PreferenceHelper.getInt(options, LAST_KNOWN_VERSION_KEY, 0);
    }

    // Bitmap pre loading
    private void setBitmapToStyleMap(
            Context context, Map<Integer, Map<Integer, StyleMap>> map) {
        // Each outer key is passed as the icon id and each inner StyleMap's own type as the
        // variant, so all styles under one key share an icon id; icons are set on the StyleMap
        // objects in place, inside the maps that fileBasedConfiguration owns.
        for (Map.Entry<Integer, Map<Integer, StyleMap>> currMap : map
                .entrySet()) {
            int iconId = currMap.getKey();
            for (StyleMap currStyleMap : currMap.getValue().values()) {
                currStyleMap.setIcon(IconDownloadTask.loadIcon(iconId,
                        currStyleMap.getType(), context));
            }

        }
    }

    /**
     * Used by deleteInstallationFiles as the file-name prefix to match in the download folder.
     */
    public abstract String getAppStartName();

    public abstract boolean isPublic();

    public abstract Integer[] getTutorialOrderedPictures();

    public abstract Integer[] getHelpOrderedPictures();

    public abstract boolean getDefaultTorchStateForBarcodeScanner();

    public abstract boolean isContinueButtonPressedOnBrowserActivity();

    public abstract boolean hasNoUserRegistration();

    public abstract String getAboutAddress(Context context);

    public abstract String getAboutApplicationTitle();

    /**
     * Appended directly to the profile server URL by getProfileServerURLwithParameters.
     */
    public abstract String getUrlExtension(Context context);

    public static boolean isIsConnected() {
        return isConnected;
    }

    public static void setIsConnected(boolean theIsConnected) {
        isConnected = theIsConnected;
    }

    public static boolean isExpired() {
        return expired;
    }

    public static void setExpired(boolean expired) {
        ConfigurationManagerBase.expired = expired;
    }

    public static double getCurrentLatitude() {
        // Returns 0 when no location was set, which cannot be told apart from a real coordinate of
        // 0.
        return (currentLocation != null) ? currentLocation.getLatitude() : 0;
    }

    public static double getCurrentLongitude() {
        return (currentLocation != null) ? currentLocation.getLongitude() : 0;
    }

    /**
     * Stored statically; passing null makes both coordinate getters fall back to 0.
     */
    public static void setLocation(Location pCurrentLocation) {
        ConfigurationManagerBase.currentLocation = pCurrentLocation;
    }

    public static Location getLocation() {
        return currentLocation;
    }

    public String getProfileServerURLwithParameters(Context ctx) {
        return getProfileServerUrl() + getUrlExtension(ctx);
    }

    public String getAppNumber(Context ctx) {
        return AppUtils.getDeviceHash(ctx);
    }

    /**
     * Unlike getVersionName, this lets NameNotFoundException reach the caller.
     */
    public int getApplicationVersion(Context ctx) throws PackageManager.NameNotFoundException {
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
    }

    /**
     * Each lookup fails on its own and leaves its part empty, so a label "App" with versionName
     * "1.2" gives "Android - App v1.2", and two failures give "Android -  v".
     */
    public String getVersionName(Context ctx) {
        final PackageManager packageManager = ctx.getPackageManager();
        final String packageName = ctx.getPackageName();
        String version = "";
        String appName = "";

        try {
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, "Error on packageManager", exception);
        }

        try {

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, "Error on packageManager", exception);
        }

        return StringUtils.concat4("Android - ", appName, " v", version);
    }

    public boolean isImageUploadForced() {
        // Absent key means false, so uploads are forced only when the flag was explicitly stored
        // as true.
        return options.getBoolean(FORCE_VERIFICATION_IMAGE_UPLOAD_KEY, false);
    }

    public void setCurrentStyleMapAndMenu(Context ctx) {
        // load current configuration
        fileBasedConfiguration = GsonFileBased.getFromSharedPrefs(ctx);

        if (fileBasedConfiguration != null && fileBasedConfiguration.getMapStyle() != null)
            setBitmapToStyleMap(ctx, fileBasedConfiguration.getMapStyle());
    }

    /**
     * Clears each style's bitmap before emptying its inner map, then empties the outer map, so the
     * same configuration object then reports an empty style map until setCurrentStyleMapAndMenu
     * reloads it.
     */
    public void recycleBitmapInStyleMap() {
        if (fileBasedConfiguration == null)
            return;
        Map<Integer, Map<Integer, StyleMap>> map = fileBasedConfiguration.getMapStyle();
        if (map == null)
            return;
        for (Map.Entry<Integer, Map<Integer, StyleMap>> currMap : map.entrySet()) {
            Map<Integer, StyleMap> innerMap = currMap.getValue();

            for (StyleMap style : innerMap.values()) {
                style.clearBitmap();
            }
            innerMap.clear();
        }
        if (fileBasedConfiguration.getMapStyle() != null)
            fileBasedConfiguration.getMapStyle().clear();
    }

    public GenericXMLReader getXMLReader() {
        return fileParser;
    }

    /**
     * The endpoint getters return null when a key is absent; only the configuration URL defaults
     * to the empty string, as the constructor does.
     */
    public String getAuthenticationServerUrl() {
        return options.getString(AUTHENTICATION_URL, null);
    }

    public String getConfigurationServerUrl() {
        return options.getString(CONFIG_URL, "");
    }

    public String getProfileServerUrl() {
        return options.getString(PROFILE_URL, null);
    }

    public String getRegistrationServerUrl() {
        return options.getString(REGISTRATION_URL, null);
    }

    public String getRequestServerUrl() {
        return options.getString(REQUEST_URL, null);
    }

    public String getUploadServerUrl() {
        return options.getString(UPLOAD_URL, null);
    }

    public String getStatusServerUrl() {
        return options.getString(STATUS_URL, null);
    }

    public String getSyncStatusServerUrl() {
        return options.getString(ACK_URL, null);
    }

    /**
     * Reads the preference live, unlike getSynchroDate, which parses the value cached at
     * construction.
     */
    public String getSynchrDate() {
        return options.getString(SYNCHRO_DATE_KEY, null);
    }

    public int getVersion() {
        return version;
    }

    public String getSoftwareVersion() {
        // Needs a prior loadConfigFile, because fileParser is null until then.
        return fileParser.getSoftwareVersion();
    }

    public int getSoftwareVersionCode() {
        return fileParser.getSoftwareVersionCode();
    }

    public String getEmail() {
        return options.getString(EMAIL_KEY, "");
    }

    public String getSmsCode() {
        return options.getString(SMS_CODE_KEY, "");
    }

    public void saveSMSCode(String smsCode) {
        SharedPreferences.Editor editor = options.edit();
        editor.putString(SMS_CODE_KEY, smsCode);
        editor.apply();
    }

    public void savePhoneNumber(String number) {

    }

    public int getUserId() {
        // Written by saveUsername from the loaded configuration, or 0 when no configuration was
        // loaded.
        return PreferenceHelper.getInt(options, "user_id", 0);
    }

    public String getServerZones() {
        // Falls back to SERVERZONE_DEFAULT when no zone was saved.
        return options.getString(SERVER_ZONE, ConfigurationManagerBase.SERVERZONE_DEFAULT);
    }

    public void setServerZones(String serverZones) {
        saveStringPreferences(ConfigurationManagerBase.SERVER_ZONE, serverZones);
    }

    public String getSoftwareUrl() {
        return fileParser.getSoftwareUrl();
    }

    public Map<Integer, ZoneData> getProducts() {
        return fileParser.getProducts();
    }

    public boolean getAccountValidation() {
        return options.getBoolean(ACCOUNT_VALIDATED_KEY, false);
    }

    public boolean isSoftwareUpdated(int pInSoftwareVersionCode) {
        // Exact equality, so any differing code, whether older or newer, counts as not updated.
        return pInSoftwareVersionCode == fileParser.getSoftwareVersionCode();
    }


    public void saveVersion(int version) {

        PreferenceHelper.putInt(options, LAST_KNOWN_VERSION_KEY, version);
    }

    public void saveAccountValidation(boolean accountValidation) {
        PreferenceHelper.putBoolean(options, ACCOUNT_VALIDATED_KEY, accountValidation);
    }

    public void saveServerResponseStatus(int pServerResponseStatus) {
        PreferenceHelper.putInt(options, SERVER_RESPONSE_STATUS_KEY, pServerResponseStatus);
    }

    public void saveServerMessage(String pServerMessage) {
        PreferenceHelper.putString(options, SERVER_MSG_KEY, pServerMessage);
    }

    public void saveUsername(String username) {
        // Username and user id are written by one editor and applied together.
        SharedPreferences.Editor editor = options.edit();
        editor.putString(USERNAME_KEY, username);
        // Copies the user id from the current parsed configuration, so the value depends on
        // loadConfigFile having run before this call.
        if (fileParser != null)
            editor.putInt("user_id", fileParser.getUserId());
        else
            editor.putInt("user_id", 0);
        editor.apply();
    }

    public void saveEmail(String email) {
        SharedPreferences.Editor editor = options.edit();
        editor.putString(EMAIL_KEY, email);
        editor.apply();
    }

    public void saveConnectionDate(Date date) {
        // The text produced by DateParser is stored under "connection_date", and getConnecionDate
        // returns it unparsed.
        String temp = DateParser.format(date);

        SharedPreferences.Editor editor = options.edit();
        editor.putString("connection_date", temp);
        editor.apply();
    }

    public String getConnecionDate() {
        return options.getString("connection_date", null);
    }

    public void saveStringPreferences(String prefKey, String prefValue) {
        SharedPreferences.Editor editor = options.edit();
        editor.putString(prefKey, prefValue);
        editor.apply();
    }

    public Date getLastSynchroDate() {
        return getSynchroDate();
    }

    public Date getSynchroDate() {
        // Uses the field cached in the constructor, not the current preference value.
        if (synchro_date == null)
            return null;

        return DateParser.parse(synchro_date);
    }

    /**
     * Writes under the caller's key only; with SYNCHRO_DATE_KEY, getSynchrDate sees it at once but
     * getSynchroDate only in an instance built afterwards.
     */
    public void saveSynchroDate(String tagName, Date synchroDate) {
        String temp = DateParser.format(synchroDate);

        SharedPreferences.Editor editor = options.edit();
        editor.putString(tagName, temp);
        editor.apply();
    }

    public String getUsername() {
        return options.getString(USERNAME_KEY, "");
    }

    public void removeUsername() {
        SharedPreferences.Editor editor = options.edit();
        editor.remove(USERNAME_KEY);
        editor.apply();
    }

    public void cleanupSettings(SharedPreferences sharedPrefs) {
        // Clears whatever preferences are passed in, which need not be this instance's options.
        PreferenceHelper.clear(sharedPrefs);
    }

    public String getUserLastName() {
        return options.getString(USER_LAST_NAME, null);
    }

    public String getUserFirstName() {
        return options.getString(USER_FIRST_NAME, null);
    }

    public String getUserAddress() {
        return options.getString(USER_ADRESS, null);
    }

    public String getUserZipCode() {
        return options.getString(USER_ZIPCODE, null);
    }

    public String getUserCity() {
        return options.getString(USER_CITY, null);
    }

    public String getUserCountry() {
        return options.getString(USER_COUNTRY, null);
    }

    public String getUserPhoneNumber() {
        return options.getString(USER_PHONENUMBER, null);
    }

    public String getUserImei() {
        return fileParser.getUserImei();
    }

    public String getUserLanguage() {
        // Defaults to "English", so getUserProfileData sends a language code even when the user
        // never chose one.
        return options.getString(USER_LANGUAGE, "English");
    }

    public void setUserLastName(String lastname) {
        saveStringPreferences(USER_LAST_NAME, lastname);
    }

    public void setUserFirstName(String firstname) {
        saveStringPreferences(USER_FIRST_NAME, firstname);
    }

    public void setUserAddress(String adress) {
        saveStringPreferences(USER_ADRESS, adress);
    }

    public void setUserZipCode(String zipcode) {
        saveStringPreferences(USER_ZIPCODE, zipcode);
    }

    public void setUserCity(String city) {
        saveStringPreferences(USER_CITY, city);
    }

    public void setUserCountry(String country) {
        saveStringPreferences(USER_COUNTRY, country);
    }

    public void setUserPhoneNumber(String phonenumber) {
        saveStringPreferences(USER_PHONENUMBER, phonenumber);
    }

    public void setUserLanguage(String userLanguage) {
        saveStringPreferences(USER_LANGUAGE, userLanguage);
    }

    public String getServerMsg() {
        return PreferenceHelper.getString(this.options, SERVER_MSG_KEY, null);
    }

    public int getServerResponseStatus() {
        return PreferenceHelper.getInt(this.options, SERVER_RESPONSE_STATUS_KEY, 4);
    }

    public static String getMessagePassword() {
        return messagePassword;
    }

    public static void setMessagePassword(String messagePassword) {
        ConfigurationManagerBase.messagePassword = messagePassword;
    }

    public boolean isCP1FlashRequired() {
        // Defaults to true, so the flash is required unless the key was stored as false.
        return options.getBoolean(CP1_FLASH_ENABLED, true);
    }

    public void deleteInstallationFiles() {

        // Builds the folder path from the external storage root and a fixed "/download" suffix.
        File updateFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");

        // Matches file names by the prefix from getAppStartName only; extensions are not checked.
        String[] updateFiles = updateFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(getAppStartName());
            }
        });

        // File.list returns null when the folder is missing or is not a directory, hence the null
        // check; results of delete are ignored.
        if (updateFiles != null && updateFiles.length > 0) {
            for (String updateFilename : updateFiles)
                new File(updateFolder + "/" + updateFilename).delete();
        }
    }

    public boolean loadConfigFile(byte[] fileContent, Context context) {
        // A fresh reader is parsed each call and published only after parsing, so an encoding
        // failure leaves the previous fileParser in place.
        GenericXMLReader xmlReader = new XmlPullReader();
        boolean result = true;

        // Decodes with the platform default charset before re-encoding as UTF-8 below.
        String dataStr = new String(fileContent);

        try {
            Long parsingTime = System.currentTimeMillis();
            result = xmlReader.parseXML(context,
                    new ByteArrayInputStream(dataStr.trim().getBytes("UTF-8")));
            Long elapsedTime = System.currentTimeMillis() - parsingTime;
            String message = "loadConfigFile: parsing Time: " + elapsedTime;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            result = false;
            return result;
        }

        // Assigned even when parseXML returned false, so a failed parse still replaces the
        // previous configuration.
        fileParser = xmlReader;

        return result;

    }

    public void saveConfigFile(byte[] fileContent, Context context,
                               String fileName) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name in the app's private storage.
        FileOutputStream fos = context.openFileOutput(fileName,
                Context.MODE_PRIVATE);
        fos.write(fileContent);
        fos.close();
    }


    public Map<Integer, Map<Integer, StyleMap>> getMapStyle() {
        // Lazily creates a default configuration with an empty style map, a new Menu and a null
        // XML version, so this never returns null for a fresh instance.
        if (fileBasedConfiguration == null)
            fileBasedConfiguration = new FileBasedConfiguration();

        return fileBasedConfiguration.getMapStyle();
    }

    public Menu getMenu() {
        if (fileBasedConfiguration == null)
            fileBasedConfiguration = new FileBasedConfiguration();

        return fileBasedConfiguration.getMenu();
    }

    public boolean getGpsReminderOn() {

        if (fileBasedConfiguration == null)
            fileBasedConfiguration = new FileBasedConfiguration();

        // A missing reminder flag, as in the default configuration, is reported as false.
        return fileBasedConfiguration.getGpsReminderOn() == null ? false : fileBasedConfiguration.getGpsReminderOn();
    }

    public Integer getUserCompanyId() {
        if (fileBasedConfiguration == null)
            fileBasedConfiguration = new FileBasedConfiguration();

        // The default configuration leaves the company id null, so callers must handle null.
        return fileBasedConfiguration.getUserCompanyId();
    }

    public String getXmlVersion() {
        if (fileBasedConfiguration == null)
            fileBasedConfiguration = new FileBasedConfiguration();

        return fileBasedConfiguration.getXmlVersion();
    }

    public SharedPreferences getOptions() {
        return options;
    }

    public FileBasedConfiguration getFileBasedConfiguration() {
        return fileBasedConfiguration;
    }

    /**
     * check last synchronization for origination refreshment. If synchro date is unknown, no need to synchronization purpose.
     */
    public int checkLastSynchronization() {
        //initialization of result
        int result = 1;
        // an unknown synchro date is treated as a synchronization done now
        Date lastSynchroDate = getLastSynchroDate();
        if (lastSynchroDate == null)
            lastSynchroDate = Calendar.getInstance().getTime();
        String message = "checkLastSynchronization - synchro_date" + lastSynchroDate;
        Calendar expirationDate = Calendar.getInstance();
        expirationDate.setTime(lastSynchroDate);
        // Example: a last sync on day 0 expires on day 30.
        expirationDate.add(Calendar.DATE, ORIGINATION_VALIDITY_DAYS);
        Calendar currentDate = Calendar.getInstance();

        // before is strict, so at the exact expiry instant the result is still 1; only later times
        // return ORIGINATIONS_EXPIRED.
        if (expirationDate.before(currentDate)) {
            result = ORIGINATIONS_EXPIRED;
        }

        return result;
    }

    public List<NameValuePair> getUserProfileData() {
        // Pairs are added in a fixed order, and a field is left out entirely when it is null or
        // empty.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // add user registration data (address, first & last name, zip, city, phone number, country, language)

        String usertemp = getUserAddress();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("address", usertemp));

        usertemp = getUserFirstName();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("first_name", usertemp));

        usertemp = getUserLastName();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("last_name", usertemp));

        usertemp = getUserZipCode();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("zip", usertemp));

        usertemp = getUserCity();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("city", usertemp));

        usertemp = getUserPhoneNumber();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("phone_number", usertemp));

        usertemp = getUserCountry();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("country_code", CountryUtils.countryCodeFromName(getUserCountry())));

        usertemp = getUserLanguage();
        if (usertemp != null && !usertemp.isEmpty())
            nameValuePairs.add(new BasicNameValuePair("language_code", AppUtils.languageCode(getUserLanguage())));

        return nameValuePairs;
    }
}
