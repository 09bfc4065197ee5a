package app.imagesave;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Input to ImageFileUtils.saveImage: the bitmap is written to file with Bitmap.compress using
 * format and quality.
 */
public class ImageFileItem {
    public Bitmap bitmap;
    public File file;
    public Bitmap.CompressFormat format;
    /**
     * Passed straight to Bitmap.compress, which takes 0 to 100.
     */
    public int quality;

    public ImageFileItem(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        this.bitmap = bitmap;
        this.file = file;
        this.format = format;
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "ImageFileItem{" +
                "bitmap=" + bitmap +
                ", file=" + file +
                ", format=" + format +
                ", quality=" + quality +
                '}';
    }
}
