package app.camera2;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import app.net.task.UpdateCheckTask;

import com.prinolin.scrypto.configuration.ConfigurationManager;
import com.prinolin.scrypto.configuration.ConfigurationManagerBase;

public class ConfigHelper {
    /**
     * Acts only when storedVer is below pivot and a username is stored. Otherwise nothing is
     * saved, so the check repeats on the next call.
     */
    public static void updateAccountIfOlder(
            int storedVer, int currentVer, int pivot,
            ConfigurationManager configManager, boolean activated) {
        if (storedVer < pivot) {
            String usr = configManager.getUsername().trim();
            if (usr != null && !usr.isEmpty()){
                configManager.saveAccountValidation(activated);
                configManager.saveVersion(currentVer);
            }
        }
    }

    public static void reportDeviceStatus(Context cxt, ConfigurationManager configManager, UpdateCheckTask mUpdateCheckTask) {
        int devId = configManager.getUserId();
        String url = configManager.getStatusServerUrl();
        String usr = configManager.getUsername();
        String app = configManager.getAppNumber(cxt);
        String pubKey = configManager.getSmsCode();
        String fgrPr = null;

        // os stays null unless a context is supplied.
        String os = cxt != null ? configManager.getVersionName(cxt) : null;
        String phoneNumber = "+410123456789";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Location location = ConfigurationManagerBase.getLocation();

        // Values are passed by position, so this order must match what the task reads. pubKey is
        // the PIN the user entered (empty when none), fgrPr is always null.
        mUpdateCheckTask.execute(
                location,
                os, Integer.toString(devId),
                usr, url, app, pubKey, fgrPr, manufacturer, model, phoneNumber);

    }
}
