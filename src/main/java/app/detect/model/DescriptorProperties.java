/*
 * Holds one descriptor's position and size in image pixels, its id, detection and blur-scan flags
 * and an extra text field; toRect converts the box into a rectangle.
 */
package app.detect.model;

import android.graphics.RectF;

public class DescriptorProperties {
    public boolean blurScanResult;
    public int xImage;
    public int yImage;
    public int width;
    public int height;
    public int descriptorId;
    public boolean detected = false;
    public String extraNodes;

    public DescriptorProperties() {
        detected = false;
    }

    /**
     * Right and bottom are the origin plus the size, so xImage 10 and width 5 give left 10 and
     * right 15.
     */
    public RectF toRect(){
        return new RectF(xImage, yImage, xImage + width, yImage + height);
    }

    @Override
    public String toString() {
        return "DescriptorProperties{" +
                "resultFromBlurScan=" + blurScanResult +
                ", xImage=" + xImage +
                ", yImage=" + yImage +
                ", width=" + width +
                ", height=" + height +
                ", descriptorId=" + descriptorId +
                ", detected=" + detected +
                ", extraNodes='" + extraNodes + '\'' +
                '}';
    }
}
