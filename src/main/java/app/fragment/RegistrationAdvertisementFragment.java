/*
 * Screen with a disclaimer button and a register button that report to the hosting activity
 * through RegistrationListener. onAttach requires the activity to implement that listener. The
 * disclaimer button calls onFlashChanged(false). The register button first hides the no-connection
 * text, then shows it again when no network is available, or calls onError otherwise. The view and
 * listener references are cleared in onDestroyView and onDetach.
 */
package app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.camera2.AppUtils;
import app.model2.RegistrationListener;

import com.proveck.belkin.R;

public abstract class RegistrationAdvertisementFragment extends Fragment {

    public static final String TAG = RegistrationAdvertisementFragment.class.getSimpleName();

    public Button disclaimerButton;
    public Button registerButton;

    public TextView noConnectionText;

    public RegistrationListener listener;

    public View view;

    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // Casting here makes a host that lacks the interface fail at attach time with a clear
            // message rather than at the first click.
            listener = (RegistrationListener) getActivity();
        }
        catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement RegistrationTaskListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_registration_advertisement, container, false);

        disclaimerButton = (Button) view.findViewById(R.id.registration_advertisement_disclaimer_button);
        disclaimerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFlashChanged(false);
            }
        });

        registerButton = (Button) view.findViewById(R.id.registration_advertisement_register_button);
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden on every press, so the message from an earlier offline press goes away
                // once the network is back.
                noConnectionText.setVisibility(View.GONE);

                if (!AppUtils.isNetworkAvailable(getActivity())) {

                    noConnectionText.setVisibility(View.VISIBLE);

                } else {

                    listener.onError();
                }
            }
        });

        // Looked up after the click listener is set; the listener reads the field only when
        // clicked, and by then it is assigned.
        noConnectionText = (TextView) view.findViewById(R.id.registration_advertisement_no_connection);

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        this.view = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
    }
}
