package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.proveck.belkin.R;

/**
 * Shows the tutorial pictures as slides in a SliderLayout, in the order the config manager returns
 * them.
 */
public class TutorialFragment extends BaseFragment {

	public static final String TAG = TutorialFragment.class.getSimpleName();
	public SliderLayout slider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.configure();
		view = inflater.inflate(R.layout.tutorial, parent, false);
		slider = view.findViewById(R.id.tutorialslider);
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
	    	// Each picture code becomes one slide, appended in list order on every resume; an
	    	// empty list adds no slides.
	    	for(Integer code: configManager.getTutorialOrderedPictures()) {
		    	c.d.a.a.h.c_2 sliderView = new c.d.a.a.h.d_2(getActivity());
		    	// A null entry in the picture list would throw NullPointerException on unboxing.
		    	sliderView.b = code.intValue();
		    	sliderView.e = c.d.a.a.h.c_2.c_3.CenterInside;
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
