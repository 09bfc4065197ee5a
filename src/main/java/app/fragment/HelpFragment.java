package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.proveck.belkin.R;

/**
 * Shows the help pictures as slides in a SliderLayout, in the order the config manager returns
 * them.
 */
public class HelpFragment extends BaseFragment {

	public static final String TAG = HelpFragment.class.getSimpleName();
	public SliderLayout slider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.configure();
		view = inflater.inflate(R.layout.help, parent, false);
		slider = view.findViewById(R.id.helpslider);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// slider is only set once the view is inflated, so onPause may run before it exists.
		if (slider != null) {
			slider.b();
			slider.d();
		}
		c.i.a.t.a(getActivity()).g.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (slider != null) {
	    	// Each picture code becomes one slide, appended in list order on every resume, cropped
	    	// to fill the view.
	    	for(Integer code: configManager.getHelpOrderedPictures()) {
		    	c.d.a.a.h.c_2 sliderView = new c.d.a.a.h.d_2(getActivity());
		    	sliderView.b = code.intValue();
		    	sliderView.e = c.d.a.a.h.c_2.c_3.CenterCrop;
		    	// hand the slide to the slider's adapter and refresh it
		    	c.d.a.a.f_2 adapter = slider.d;
		    	sliderView.d = adapter;
		    	adapter.b.add(sliderView);
		    	adapter.b();
		    }
	    	slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
		
	}
}
