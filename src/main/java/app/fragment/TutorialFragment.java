/*
 * Tutorial screen with an image slider of tutorial pictures. Slides are built in onResume from the
 * configured ordered drawable ids. They are all removed in onPause along with the Picasso cache,
 * so each resume starts from an empty slider.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.squareup.picasso.PicassoCache;
import com.proveck.belkin.R;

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
		if (slider != null) {
			slider.stopAutoCycle();
			slider.removeAllSliders();
		}
		PicassoCache.clear(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (slider != null) {
	    	for(Integer code: configManager.getTutorialOrderedPictures()) {
		    	BaseSliderView sliderView = new DefaultSliderView(getActivity());
		    	sliderView.image(code.intValue());
		    	// CenterInside keeps each picture whole inside its slide, unlike the cropped help
		    	// slider.
		    	sliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);
		    	slider.addSlider(sliderView);
		    }
	    	slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}
}
