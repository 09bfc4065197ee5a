package com.prinolin.scrypto.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.proveck.belkin.R;

/**
 * The settings and configuration of this app: the flavour-specific parts of
 * ConfigurationManagerBase.
 */
public class ConfigurationManager extends ConfigurationManagerBase {

    public ConfigurationManager(SharedPreferences options) {
        super(options);
    }

    @Override
    public String getAppStartName() {
        return "belkin";
    }

    @Override
    public boolean isPublic() {
        return true;
    }

    @Override
    public Integer[] getTutorialOrderedPictures() {
        return new Integer[]{R.drawable.tutorial_1, R.drawable.tutorial_2};
    }

    @Override
    public Integer[] getHelpOrderedPictures() {
        return new Integer[]{R.drawable.help_1};
    }

    @Override
    public boolean getDefaultTorchStateForBarcodeScanner() {
        return false;
    }

    @Override
    public boolean isContinueButtonPressedOnBrowserActivity() {
        return false;
    }

    @Override
    public boolean hasNoUserRegistration() {
        return false;
    }

    @Override
    public String getAboutAddress(Context context) {
        return context.getString(R.string.about_address);
    }

    @Override
    public String getAboutApplicationTitle() {
        return "Belkin";
    }

    @Override
    public String getUrlExtension(Context context) {
        return "?device_no=" + getAppNumber(context) + "&is_public=" + isPublic();
    }

    /**
     * The password of Basic auth: the device number the server learnt at registration.
     */
    public String getPassword(Context context) {
        return getAppNumber(context);
    }

    public String getServerURLwithParameters(Context context) {
        return getRequestServerUrl() + getUrlExtension(context);
    }
}
