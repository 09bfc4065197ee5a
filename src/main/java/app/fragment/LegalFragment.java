/*
 * Shows the license text from a raw HTML resource in a WebView. When opened as an acceptance
 * screen, it also shows an accept button that stays disabled until the scroll view reaches its
 * end. onAttach takes the activity as the RegistrationListener, onCreate reads the acceptance flag
 * from the arguments, onCreateView builds the views and registers this fragment as the scroll
 * listener, and onResume shows or hides the buttons by that flag. Accepting stores a preference
 * and then tells the listener.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.proveck.belkin.R;

import app.model2.RegistrationListener;
import app.camera2.AppUtils;
import app.camera2.PreferenceHelper;

public class LegalFragment extends BaseFragment implements ViewTreeObserver.OnScrollChangedListener {
    public static final String TAG = LegalFragment.class.getSimpleName();
    public boolean inflatable = false;
    public LinearLayout buttonsLayout;
    public Button acceptButton;
    public ScrollView scrollView;
    public RegistrationListener listener;
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.configure();
        
        view = inflater.inflate(R.layout.legal_dialog, parent, false);
        WebView mWebView = view.findViewById(R.id.legal_text);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
       
        String summary = AppUtils.readRawResource(getResources(), R.raw.license); 
        mWebView.loadDataWithBaseURL("", summary, "text/html", "utf-8", null);

        buttonsLayout = view.findViewById(R.id.buttons_layout);
        acceptButton = view.findViewById(R.id.accept_button);
        scrollView = view.findViewById(R.id.scroll_view);
 
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before the listener is called, so the flag is already
                // set when the listener acts.
                PreferenceHelper.putDefaultBoolean(getActivity(), "disclaimer_key", true);
                listener.onRetry();
            }
        });

        scrollView.getViewTreeObserver()
            .addOnScrollChangedListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that is not a RegistrationListener makes this cast throw
        // ClassCastException.
        listener = (RegistrationListener) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Without arguments or without the key, the fragment stays in read-only mode with the
            // buttons hidden.
            inflatable = getArguments().getBoolean("acceptance_layout_key", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(inflatable) {
            buttonsLayout.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.GONE);
            acceptButton.setEnabled(false);
        }
    }

    // the accept button is enabled once the text has been scrolled to its end
    @Override
    public void onScrollChanged() {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // diff is how far the last child's bottom lies below the visible bottom. For a child
        // bottom of 2000, a height of 800 and a scrollY of 1200, diff is 0 and the button is
        // enabled. This method never disables the button again.
        int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        if (diff == 0) {
            acceptButton.setBackgroundColor(getResources().getColor(R.color.disclaimer_accept_btn_enabled_color));
            acceptButton.setEnabled(true);
        }    
    }
}
