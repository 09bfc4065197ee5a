/*
 * Fills one list row per ResultItem with title, value, a coloured status label and note. getView
 * inflates or reuses a zone_results_item row whose first four children must be TextViews for
 * title, value, status and note, in that order. The status text comes from the item's result type
 * and marked flag, and for N and R also its instruction.
 */
package app.preview.results;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proveck.belkin.R;

/**
 * Adapter for displaying results in preview.
 */
public class ResultsAdapter extends BaseAdapter {

	public final ResultItem[] items;

    public LayoutInflater inflater;

	public ResultsAdapter(Activity context, ResultItem[] items) {

		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array shows an empty list.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int i) {
		// Rows are filled only through getView; item and id lookups give null and 0 for every
		// position.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LinearLayout v = null;

        if (view == null){
            // Inflated without a parent, so the XML root's layout params are not applied.
            v = (LinearLayout) inflater.inflate(R.layout.zone_results_item, null);
        } else {
            v = (LinearLayout)view;
        }

		TextView titleView = (TextView)v.getChildAt(0);
		TextView valueView = (TextView)v.getChildAt(1);
		TextView statusView = (TextView)v.getChildAt(2);
		TextView noteView = (TextView)v.getChildAt(3);

		final ResultItem item = items[position];
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(item.title);
		titleView.setText(sb.toString());
		valueView.setText(item.value);

		// Unknown items show the word Status and leave the text colour as it was.
		if (item.unknown) {
            statusView.setText("Status");
        } else {

            // Marked color
            if (item.marked) {
                // Green when marked, dark red otherwise; the cases below may override it.
                statusView.setTextColor(Color.argb(255, 0, 153, 0));
            } else {
                statusView.setTextColor(Color.argb(255, 153, 0, 0));
            }

            // resultType must be set for known items, as switching on null throws
            // NullPointerException.
            switch (item.resultType) {
                case A: {
                    statusView.setText("Ignored");
                    statusView.setTextColor(Color.argb(255,205,173, 0));
                    break;
                }
                case VALUE: {
                    statusView.setText(item.marked ? "OK" : "Not read");
                    break;
                }
                case N: {
                    statusView.setText(item.marked ? "Read" : "Not read");
                    // instruction must be non-null; sn or vm forces a red Not read whatever the
                    // marked flag.
                    if (item.instruction.compareTo("sn")==0||item.instruction.compareTo("vm")==0) {
                        statusView.setText("Not read");
                        statusView.setTextColor(Color.argb(255, 153, 0, 0));
                    }
                    break;
                }
                case R: {
                    statusView.setText(item.marked ? "Read" : "Not read");
                    // po turns the marked label from Read into OK.
                    if (item.instruction.compareTo("po")==0) {
                        statusView.setText(item.marked ? "OK" : "Not read");
                    }
                    break;
                }
                case INSTRUCTION: {
                    statusView.setText(item.marked ? "OK" : "Not read");
                    break;
                }
                default: {
                    statusView.setText(item.marked ? "Read" : "Not read");
                }
            }
        }
		noteView.setText(item.note);
		return v;
	}
}
