/*
 * Feeds the navigation drawer list from an array of MenuItem entries of two kinds: clickable
 * DrawerItem rows with a title and an icon, and SectionItem headers with a title only. Each
 * entry's getType code picks the view type, the layout to inflate and the holder class, so a
 * recycled row is rebound only through a holder of the matching kind. isEnabled defers to the
 * entry, which keeps section headers from being selected.
 */
package app.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proveck.belkin.R;

public class DrawerAdapter extends ArrayAdapter<MenuItem> {

    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    public LayoutInflater inflater;

    public DrawerAdapter(Context context, int resourceId, MenuItem[] objects) {
        super(context, resourceId, objects);
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list's view type is the entry's own code: 0 for SectionItem, 1 for DrawerItem.
     */
    @Override
    public int getItemViewType(int position) {
        MenuItem menuItem = getItem(position);
        return menuItem.getType();
    }

    /**
     * ListView expects every value from getItemViewType to lie in 0..count-1, and the codes 0 and
     * 1 fill that range exactly.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        MenuItem menuItem = getItem(position);
        int menuItemType = menuItem.getType();

        ItemHolder holder = null;
        SectionHolder sectionHolder = null;

        // Any code other than 1 takes the section branch and is cast to SectionItem.
        if (menuItemType == 1) { // Item type

            DrawerItem item = (DrawerItem) menuItem;

            // A null convertView means no row is available for reuse; the new row keeps its holder
            // as its tag, so later reuse skips the findViewById lookups.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)inflater;
                v = vi.inflate(R.layout.drawer_layout, parent, false);

                TextView itemTextView = (TextView) v.findViewById(R.id.menuItemString);
                ImageView itemImageView = (ImageView) v.findViewById(R.id.menuItemImage);

                holder = new ItemHolder();
                holder.text = itemTextView;
                holder.icon = itemImageView;
                v.setTag(holder);
            }

            // The holder is still null only when convertView was reused; the list hands back rows
            // of the same view type, so the tag is an ItemHolder here.
            if (holder == null) {
                holder = (ItemHolder) v.getTag();
            }

            holder.text.setText(item.title);
            holder.icon.setImageResource(item.iconResId);
        } else { // Section type
            SectionItem item = (SectionItem) menuItem;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)inflater;
                v = vi.inflate(R.layout.drawer_section_layout, parent, false);

                TextView sectionTextView = (TextView) v.findViewById(R.id.menuSectionItemString);

                sectionHolder = new SectionHolder();
                sectionHolder.text = sectionTextView;
                v.setTag(sectionHolder);
            }

            if (sectionHolder == null) {
                sectionHolder = (SectionHolder) v.getTag();
            }

            sectionHolder.text.setText(item.title);
        }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        MenuItem item = getItem(position);
        return item.isEnabled();
    }

    public class ItemHolder {
        public TextView text;
        public ImageView icon;
    }

    public class SectionHolder {
        public TextView text;
    }
}
