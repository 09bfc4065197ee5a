/*
 * Builds the settings screen from the preferences XML. It opens the camera to read supported
 * picture sizes and focus modes, fills two list preferences with them and releases the camera. It
 * then fills the server list from the static ServerConfig lists and stores a default "server_url"
 * when none is saved. Every camera list stores the item's index as a string, not the size or mode
 * itself. syncPreferenceText copies a stored string back into its EditTextPreference.
 */
package app.fragment;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera2.ServerConfig;

public class SettingsFragment extends PreferenceFragment {
    public static String TAG = SettingsFragment.class.getSimpleName();

    public static void syncPreferenceText(SettingsFragment settingsFragment, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settingsFragment.getActivity());
        // A missing key yields "", so the preference then shows empty text.
        String text = prefs.getString(key, "");

        EditTextPreference preference = (EditTextPreference)settingsFragment.findPreference(key);
        preference.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        // find camera sizes
        Camera camera = Camera.open();
        // The camera is held until release() below, after both lists have been read from these
        // parameters.
        Camera.Parameters params = camera.getParameters();

        // PictureSize Resolution
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        // Sorting happens before indexing, so a stored value "i" means the i-th size in this
        // sorted order.
        Collections.sort(sizes, new CameraSizeComparator(this));

        final ArrayList<String> sizeLabels = new ArrayList<String>();
        final ArrayList<String> sizeValues = new ArrayList<String>();
        for (int i = 0, size = sizes.size(); i < size; i++) {
            Camera.Size camSize = sizes.get(i);
            // For example, 4000 x 3000 gives " 12.0Mp  -  4000 x 3000", since 12,000,000 /
            // 1,000,000 = 12.0.
            String label = String.format(" %3.1fMp  -  %4d x %4d", (camSize.width * camSize.height) / 1000000.0f, camSize.width, camSize.height);
            sizeLabels.add(label);
            sizeValues.add(Integer.toString(i));
        }

        // append focus modes
        final ArrayList<String> focusLabels = new ArrayList<String>();
        final ArrayList<String> focusValues = new ArrayList<String>();
        int i = 0;
        for (String focus : params.getSupportedFocusModes()) {
            // Each mode name is left-justified and padded to 15 characters.
            String label = String.format(" %-15s", focus);
            focusLabels.add(label);
            // The value is the mode's index in the order getSupportedFocusModes returned.
            focusValues.add(Integer.toString(i));
            i++;
        }

        ListPreference list = (ListPreference) findPreference("pic_res_list");
        list.setEntries(sizeLabels.toArray(new String[sizeLabels.size()]));
        list.setEntryValues(sizeValues.toArray(new String[sizeValues.size()]));

        list = (ListPreference) findPreference("focus_mode_list");
        list.setEntries(focusLabels.toArray(new String[focusLabels.size()]));
        list.setEntryValues(focusValues.toArray(new String[focusValues.size()]));


        // Releasing the camera frees it for other code that opens it later.
        camera.release();

        // Setup server url list.
        list = (ListPreference) findPreference("server_urls");

        // Create the server lists with their default entry when not yet set.
        if (ServerConfig.serverNames == null) {
            // Uses the same lazy creation as RegistrationFragment, since both screens share these
            // static lists.
            ServerConfig.serverNames = new ArrayList<>();
            ServerConfig.serverNames.add(ServerConfig.defaultServerName);
        }
        ArrayList<String> serverNames = ServerConfig.serverNames;

        if (ServerConfig.serverUrls == null) {
            ServerConfig.serverUrls = new ArrayList<>();
            ServerConfig.serverUrls.add(ServerConfig.defaultServerUrl);
        }
        ArrayList<String> serverUrls = ServerConfig.serverUrls;

        // Fetch the currently set url from prefs.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String currentServerUrl = prefs.getString("server_url", "");

        // Store the default url if none is set.
        if (currentServerUrl == null || currentServerUrl.equals("")) {
            // The default URL is committed synchronously, so any read of "server_url" after
            // onCreate sees it.
            SharedPreferences.Editor editor = prefs.edit();
            currentServerUrl = ServerConfig.defaultServerUrl;
            editor.putString("server_url", currentServerUrl);
            editor.commit();
        }

        // Entries show server names while values hold URLs, so the selected value is a URL that
        // must appear in serverUrls.
        list.setValue(currentServerUrl);
        list.setEntries(serverNames.toArray(new String[serverNames.size()]));
        list.setEntryValues(serverUrls.toArray(new String[serverUrls.size()]));
        // The listener receives the URL current at creation and the list it belongs to.
        list.setOnPreferenceChangeListener(new ServerPreferenceListener(this, currentServerUrl, list));
    }
}
