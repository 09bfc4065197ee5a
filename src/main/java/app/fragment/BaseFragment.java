/*
 * Gives fragments a ConfigurationManager built over the application's default SharedPreferences.
 * It is built once when a subclass calls configure() and again on every onResume, so code running
 * after resume reads a fresh manager. Subclasses fill the view field.
 */
package app.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.prinolin.scrypto.configuration.ConfigurationManager;

public abstract class BaseFragment extends Fragment {
    public ConfigurationManager configManager;
    public View view;
    public View rootView;

    public BaseFragment() {
        super();
    }

    public void configure() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        configManager = new ConfigurationManager(prefs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the reference lets the inflated hierarchy be collected while the fragment
        // instance itself stays alive.
        this.view = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        configManager = new ConfigurationManager(prefs);
    }
}
