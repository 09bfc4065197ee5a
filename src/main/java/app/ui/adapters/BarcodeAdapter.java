/*
 * Fills a list or grid with one item per index of two parallel arrays of resource ids, one for an
 * image and one for a string. Each item view is inflated once and then recycled. A holder stored
 * in the view's tag keeps its two child views, so the id lookup only happens when a view is first
 * inflated.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proveck.belkin.R;

public class BarcodeAdapter extends BaseAdapter {

    /**
     * Parallel to labels, and its length alone sets the item count, so labels must be at least as
     * long or getView throws at the missing index.
     */
    public Integer[] icons;
    public Integer[] labels;
    public Context context;

    public BarcodeAdapter(Context ctx, Integer[] icons, Integer[] labels) {
        this.icons = icons;
        this.labels = labels;
        context = ctx;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon's resource id, not a view or the label.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BarcodeViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.item_barcode,
                    parent, false);
            holder = new BarcodeViewHolder(convertView);
            // Storing the holder in the tag is what lets the else branch recover it when the list
            // hands back a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (BarcodeViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(icons[position]);
        // Both values are resource ids, so setText resolves the label through string resources
        // instead of printing the number.
        holder.label.setText(labels[position]);

        return convertView;
    }

    public class BarcodeViewHolder {
        public ImageView icon;
        public TextView label;

        public BarcodeViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.scanner_btn);
            label = (TextView) v.findViewById(R.id.scanner_text);
        }
    }
}
