/*
 * Builds one legend row per statistics entry. The background colour comes from the style map
 * through ActivityNavigator.colorForCode, and the icon is chosen by the entry's code. A style that
 * carries its own icon overrides the built-in one. When the version is 4.0 or later, the row also
 * shows the entry's message in the entry's own text colour.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.navigation.ActivityNavigator;

import com.prinolin.scrypto.configuration.StyleMap;
import com.prinolin.scrypto.model.StatisticsOnResult;
import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.Map;

public class LegendAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public ArrayList<StatisticsOnResult> list;
	public Map<Integer, StyleMap> styles;
	public Activity activ;
	/**
	 * Parsed as a float in getView, so it must be null, empty or numeric text; other text makes
	 * parseFloat throw.
	 */
	public String version;

	public LegendAdapter(Activity activity, ArrayList<StatisticsOnResult> list, Map<Integer, StyleMap> styles, String version){
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.styles = styles;
		this.activ = activity;
		this.version = version;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView==null){
			vi = (FrameLayout) inflater.inflate(R.layout.legend_item, null);
		}
		ImageView image = (ImageView) vi.findViewById(R.id.product_image);
		
		StatisticsOnResult code = list.get(position);
		vi.setBackgroundColor(ActivityNavigator.colorForCode(code.getCode(), styles));
		Drawable myIcon = null;

		// Codes start at 1, so code 1 becomes case 0. For example, code 3 picks the not-marked
		// icon, and any code below 1 or above 4 gets the custom icon.
		int cod = code.getCode() - 1;
		switch (cod) {
			case 0:
				// Marked product - Valid
				myIcon = activ.getResources().getDrawable(R.drawable.ic_marked_valid);
				break;
			case 1:
				// Marked product - Expired
				myIcon = activ.getResources().getDrawable(R.drawable.ic_marked_expired);
				break;
			case 2:
				// Product - Not marked
				myIcon = activ.getResources().getDrawable(R.drawable.ic_not_marked);
				break;
			case 3:
				// Not recognized
				myIcon = activ.getResources().getDrawable(R.drawable.ic_not_recognized);
				break;
			default:
				// Custom item
				myIcon = activ.getResources().getDrawable(R.drawable.ic_custom);
				break;
		}
		// The style map is keyed by the original code, hence cod+1 rather than cod.
		if(styles != null && styles.containsKey(cod+1)){
			StyleMap s = styles.get(cod+1);
			if(s.getIcon()!=null){
				// Use the custom image
				BitmapDrawable tmp = new BitmapDrawable(activ.getResources(), s.getIcon());
				myIcon = tmp;
			}
		}
		image.setImageDrawable(myIcon);
		if(version!=null && !version.isEmpty()){
			// For example, "4" or "4.5" shows the message and "3.9" does not.
			if(Float.parseFloat(version)>=4.0F) {
				TextView msg = (TextView)vi.findViewById(R.id.textIconStatId);
				msg.setVisibility(View.VISIBLE);
				msg.setText(code.getMessage());
				// The entry's text colour must be a string Color.parseColor accepts, such as
				// "#RRGGBB", or the call throws.
				msg.setTextColor(Color.parseColor(code.getTextColor()));
			}
		}

		return vi;
	}
}
