/*
 * Lists products from an array of SortableBitmap, each wrapping a ZoneData item and an optional
 * bitmap. Each row shows the description on one line, followed by a version when the menu asks for
 * it. The image slot shows the bitmap, or stays empty at a fixed 260 pixels high when there is
 * none. Rows are recycled through a holder that records the image view's original sizing, so the
 * sizing can be restored after an empty row changed it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ZoneData;
import app.camera2.SortableBitmap;

import com.prinolin.scrypto.configuration.Menu;
import com.proveck.belkin.R;

public class ProductAdapter extends BaseAdapter {
    /**
     * Height in pixels of the image slot for a product without a bitmap, so rows without pictures
     * all take the same space.
     */
    private static final int FIXED_HEIGHT = 260;

    public Context context;
    public SortableBitmap[] products;
    public Menu menu;

    public ProductAdapter(Context ctx, SortableBitmap[] digits, Menu originMenu) {
        menu = originMenu;
        products = digits;
        context = ctx;

        new ImageLoader(ctx);

    }

    @Override
    public int getCount() {
        // A null array gives an empty list rather than an exception.
        if(products == null) { return 0; }
        else { return products.length; }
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

        ProductViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.item,
                    parent, false);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        // Get the product for this position
        SortableBitmap digitToReturn = products[position];

        // Every product's item must be a ZoneData or this cast throws. Line breaks in the
        // description become spaces; for example "Red\nTea" with priority "2" and the menu flag on
        // reads "Red Tea - 2".
        final ZoneData current = (ZoneData) digitToReturn.item;

        //Set text
        holder.productText.setText(
                current.description.replace("\n", " ").trim() +
                        (menu != null &&
                                Boolean.TRUE.equals(menu.isShowProductVersion()) &&
                                current.priority != null ?
                                " - " +  current.priority :
                                "")
        );

        // load the image
        if(digitToReturn.bitmap != null) {
            holder.productImage.setImageBitmap(digitToReturn.bitmap);
            // Restores the layout's own sizing, since a recycled row may still carry the fixed
            // height set for a product without a bitmap.
            holder.productImage.setMinimumHeight(holder.defaultMinHeight);
            holder.productImage.setMaxHeight(holder.defaultMaxHeight);
            holder.productImage.setAdjustViewBounds(holder.defaultAdjustViewBounds);
        } else {
            // Clearing the bitmap keeps a recycled row from showing the previous product's
            // picture.
            holder.productImage.setImageBitmap(null);
            holder.productImage.setMinimumHeight(FIXED_HEIGHT);
            holder.productImage.setMaxHeight(FIXED_HEIGHT);
            holder.productImage.setAdjustViewBounds(true);
        }

        return convertView;
    }

    public class ProductViewHolder {
        public ImageView productImage;
        public TextView productText;
        private final int defaultMinHeight;
        private final int defaultMaxHeight;
        private final boolean defaultAdjustViewBounds;

        public ProductViewHolder(View v) {
            productImage = (ImageView) v.findViewById(R.id.product_image);
            productText = (TextView) v.findViewById(R.id.text_product);
            // Read right after inflation, before getView changes anything, so these are the values
            // from the layout itself.
            defaultMinHeight = productImage.getMinimumHeight();
            defaultMaxHeight = productImage.getMaxHeight();
            defaultAdjustViewBounds = productImage.getAdjustViewBounds();
        }
    }
}
