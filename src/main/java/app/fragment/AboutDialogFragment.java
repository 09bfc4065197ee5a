/*
 * Builds the about screen by inflating its layout and filling three texts: an app line made from a
 * configured title plus the installed package's versionName, legal text read from a raw resource,
 * and an HTML address from configManager shown with white links. If the package lookup fails, the
 * view is returned before any of the three texts are set.
 */
package app.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.camera2.AppUtils;

import com.proveck.belkin.R;

public class AboutDialogFragment extends BaseFragment {
    /** The Constant TAG. */
    public static final String TAG = AboutDialogFragment.class.getSimpleName();

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.configure();

        rootView = inflater.inflate(R.layout.about_dialog, container, false);

        // get app version
        final PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up this app's own package to read its versionName.
            info = manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return rootView;
        }

        if (info != null) {
            final String version = info.versionName;
            final TextView appTextView = (TextView) rootView.findViewById(R.id.app_text);
            final StringBuilder appText = new StringBuilder();
            // For a title "App" and versionName "2.1" the line reads "App v2.1".
            appText.append(configManager.getAboutApplicationTitle()).append(" v").append(version);
            appTextView.setText(appText.toString());
        }

        final TextView legalTextView = (TextView) rootView.findViewById(R.id.legal_text);
        final String legalString = AppUtils.readRawResource(getResources(), R.raw.legal);
        legalTextView.setText(legalString);

        final TextView aboutInfoTextView = (TextView) rootView.findViewById(R.id.about_info_text);
        final String customerAddress = configManager.getAboutAddress(getActivity());
        // The address string is parsed as HTML, so its markup and links render; link colour is
        // then forced to white.
        aboutInfoTextView.setText(Html.fromHtml(customerAddress));
        aboutInfoTextView.setLinkTextColor(Color.WHITE);
        return rootView;
    }
}
