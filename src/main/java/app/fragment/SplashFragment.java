/*
 * Shows the splash screen with the app version name. On each resume it schedules navigation
 * through ActivityNavigator after 1500 ms, and onPause cancels that pending navigation. Returning
 * to the screen therefore restarts the full delay.
 */
package app.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation.ActivityNavigator;

import com.proveck.belkin.R;

public class SplashFragment extends BaseFragment {
    public static final String TAG = SplashFragment.class.getSimpleName();

    public TextView versionText;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Handler created here is bound to the main thread's looper, so the delayed navigation
        // runs on the UI thread.
        this.handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds configManager before inflating the layout.
        super.configure();

        view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        versionText = (TextView) view.findViewById(R.id.textView_app_version);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
            String version = pInfo.versionName;
            // versionName can be null, in which case the label is left empty.
            versionText.setText(version != null ? version : "");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.navigate(getActivity());
                }
            }, 1500);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public void onPause() {
        // A null token removes every pending callback, so navigation cannot fire after the screen
        // is paused.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
