/*
 * Gathers one multi-zone pass: the limit rectangles, a blur transition length, height and width
 * ratios, an angle and the descriptors found.
 */
package app.detect.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MultiZoneResult {

    public Vector<RectF> limits;
    public float blurOnTransitionLength;
    public float ratioH;
    public float ratioW;
    public double angle;

    /**
     * Starts as an empty list rather than null, so callers can add descriptors at once.
     */
    public List<DescriptorProperties> descriptorList = new ArrayList<>();

    @Override
    public String toString() {
        return "MultiZoneResult{" +
                "limits=" + limits +
                ", blurOnTransitionLength=" + blurOnTransitionLength +
                ", ratioH=" + ratioH +
                ", ratioW=" + ratioW +
                ", angle=" + angle +
                ", myListOfDescriptorProperties=" + descriptorList +
                '}';
    }
}
