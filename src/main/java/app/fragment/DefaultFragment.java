/*
 * Shows the same view as RegistrationAdvertisementFragment by calling its onCreateView unchanged,
 * and TAG11 holds the simple class name.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DefaultFragment extends RegistrationAdvertisementFragment {
    public static final String TAG11 = DefaultFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
