/*
 * Gives a list exactly one row, showing the text passed to the constructor in the first child of
 * an inflated linear layout.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proveck.belkin.R;

public class OutdatedAdapter extends BaseAdapter {

	public LayoutInflater inflater = null;
	public String text;
	
	public OutdatedAdapter(Activity activity, String txt){
		this.text = txt;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return 1;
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
		
		LinearLayout x;
        TextView msg;
		
		if(convertView==null) {
			x = (LinearLayout) inflater.inflate(R.layout.outdated_item, null);
			// Relies on the layout's first child being a TextView; both branches find it the same
			// way, so a recycled row only has its text replaced.
			msg = (TextView)x.getChildAt(0);
		}else {
			x = (LinearLayout)convertView;
			msg = (TextView)x.getChildAt(0);
		}

		msg.setText(text);
		return x;
	}

}
