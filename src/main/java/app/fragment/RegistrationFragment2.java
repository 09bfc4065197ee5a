/*
 * Base for registration screens that receive the server's answer through a Handler and report to
 * the host activity as a RegistrationListener. The handler keeps only a weak reference, so a
 * message that arrives after the fragment is gone is dropped. For a message whose what is 557, it
 * hides the progress bar. It then either saves the response and passes it to the listener, or
 * shows an error text in the form. The listener is set in onAttach and cleared in onDetach.
 */
package app.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.proveck.belkin.R;

import java.lang.ref.WeakReference;

import app.model2.RegistrationListener;
import app.model2.RegistrationResponse;
import app.util.touch.MultiTouchListener;

public abstract class RegistrationFragment2 extends BaseFragment {
	public static final String TAG = RegistrationFragment2.class.getSimpleName();
	public final ResponseHandler handler = new ResponseHandler(this);
	public MultiTouchListener task;
	public RegistrationListener listener;
	
	public static class ResponseHandler extends Handler {
	    public final WeakReference<RegistrationFragment2> fragmentRef;

	    public ResponseHandler(RegistrationFragment2 fragment) {
	        fragmentRef = new WeakReference<>(fragment);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	    	RegistrationFragment2 fragment = fragmentRef.get();
	        if(fragment != null && msg.what == 557) {
	        	final RegistrationResponse result = (RegistrationResponse)msg.obj;
	        	// The handler casts to RegistrationFragment, so only that subclass may post these
	        	// messages; any other subclass would throw ClassCastException here.
	        	RegistrationFragment registration = (RegistrationFragment) fragment;
	        	registration.progressBar.setVisibility(View.GONE);
	        	int status = result.status;
	        	// statuses 4 and 5 are shown in the form, all others are passed on to the listener
	        	if (status != 4 && status != 5) {
	        		registration.configManager.saveUsername(registration.email);
	        		registration.configManager.savePhoneNumber("+410123456789");
	        		registration.configManager.saveServerMessage(result.message);
	        		registration.configManager.saveServerResponseStatus(result.status);
	        		// Every status except 4 and 5 goes to the pending screen; it handles status 1.
	        		if (registration.listener != null) {
	        			registration.listener.onRegistered(result.status, result.message);
	        		}
	        	} else {
	        		TextView errorView = registration.noConnectionText;
	        		// Status 5 shows the server message only if it is non-empty; otherwise the
	        		// existing text stays. Status 4 shows the fixed no-connection text.
	        		if (result.status == 5) {
	        			if (result.message != null && !result.message.isEmpty()) {
	        				errorView.setText(result.message);
	        			}
	        		} else if (result.status == 4) {
	        			errorView.setText(R.string.registration_no_connection);
	        		}
	        		errorView.setVisibility(View.VISIBLE);
	        	}
	        }
	    }
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
        try {
            listener = (RegistrationListener)getActivity();
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so a wrongly wired host fails at attach time.
            throw new ClassCastException(activity.toString() + "Must implement RegistrationTaskListener");
        }
    }
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
  	public void onPause() {
  		super.onPause();
  		if(task != null) {
  			task.history.clear();
  		}
  	}
}
