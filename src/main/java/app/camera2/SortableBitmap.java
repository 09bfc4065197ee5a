package app.camera2;

import android.graphics.Bitmap;

import app.model.ZoneData;

public class SortableBitmap implements Comparable {

    public Bitmap bitmap;
    public ZoneData item;


    public SortableBitmap(ZoneData item, Bitmap bitmap) {
        this.item = item;
        this.bitmap = bitmap;
    }

    /**
     * Orders by item description, ignoring case. The other object must also be a SortableBitmap.
     */
    @Override
    public int compareTo(Object other) {
        SortableBitmap s = (SortableBitmap) other;

        return this.item.description.compareToIgnoreCase(s.item.description);
    }

}
