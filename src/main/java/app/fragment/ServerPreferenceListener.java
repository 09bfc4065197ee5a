/*
 * Reacts to changes of the server-environment list preference in SettingsFragment. When a
 * different value is picked, it updates the stored server URLs for that environment along with its
 * display label, then refreshes the shown text of eight URL preferences.
 */
package app.fragment;

import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import app.camera2.PreferenceHelper;

public class ServerPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment owner;
    public final String currentValue;
    public final ListPreference preference;

    public ServerPreferenceListener(SettingsFragment owner, String currentValue, ListPreference preference) {
        this.owner = owner;
        this.currentValue = currentValue;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String newEnvironment = (String) newValue;
        // The preference's value is read on each change, so picking the value already held does nothing.
        if (!TextUtils.equals(this.preference.getValue(), newEnvironment)) {
            // The entry at the same index as the value gives the human-readable label passed along
            // with it.
            int index = this.preference.findIndexOfValue(newEnvironment);

            PreferenceHelper.updateServerUrls(newEnvironment, this.preference.getEntries()[index].toString(), owner.getActivity());
            // Each key is refreshed only after updateServerUrls, so the text is read once the URLs
            // have changed.
            SettingsFragment.syncPreferenceText(this.owner, "config_url");
            SettingsFragment.syncPreferenceText(this.owner, "upload_url");
            SettingsFragment.syncPreferenceText(this.owner, "status_url");
            SettingsFragment.syncPreferenceText(this.owner, "profile_url");
            SettingsFragment.syncPreferenceText(this.owner, "registration_url");
            SettingsFragment.syncPreferenceText(this.owner, "request_url");
            SettingsFragment.syncPreferenceText(this.owner, "ack_url");
            SettingsFragment.syncPreferenceText(this.owner, "authentication_url");
        }
        // Returning true lets the preference keep the new value, including when nothing else was
        // done.
        return true;
    }
}
