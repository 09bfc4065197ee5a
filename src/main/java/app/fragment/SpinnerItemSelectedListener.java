/*
 * Selection handler that looks up the chosen entry's label and value by position in the fragment's
 * parallel lists. It passes both to PreferenceHelper to update the server URLs.
 */
package app.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.camera2.PreferenceHelper;

public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerFormFragment fragment;
    
    public SpinnerItemSelectedListener(SpinnerFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        PreferenceHelper.updateServerUrls(
            fragment.labels.get(pos),
            fragment.values.get(pos),
            fragment.getActivity()
        );
    }

    /**
     * Clearing the selection leaves the stored URLs as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
