/*
 * Holds seven float settings for a video preview detection. They are a height ratio and its
 * allowed percentage, an allowed angle in degrees, and start and end percentages for the allowed
 * height and width positions. The constructor sets them once and toString prints them.
 */
package app.model;

import app.util.StringUtils;

public class VideoPreviewDetection2 {

    public float heightRatio;
    public float heightRatioAllowedPrct;

    public float allowedAngleDegrees;

    public float positionAllowedHeightPrctStart;

    public float positionAllowedHeightPrctEnd;

    public float positionAllowedWidthPrctStart;

    public float positionAllowedWidthPrctEnd;

    /**
     * Values are stored exactly as given, with no check on ranges or on whether each Start is
     * below its End.
     */
    public VideoPreviewDetection2(float heightRatio, float heightRatioAllowedPrct, float allowedAngleDegrees, float positionAllowedHeightPrctStart, float positionAllowedHeightPrctEnd, float positionAllowedWidthPrctStart, float positionAllowedWidthPrctEnd) {
        this.heightRatio = heightRatio;
        this.heightRatioAllowedPrct = heightRatioAllowedPrct;
        this.allowedAngleDegrees = allowedAngleDegrees;
        this.positionAllowedHeightPrctStart = positionAllowedHeightPrctStart;
        this.positionAllowedHeightPrctEnd = positionAllowedHeightPrctEnd;
        this.positionAllowedWidthPrctStart = positionAllowedWidthPrctStart;
        this.positionAllowedWidthPrctEnd = positionAllowedWidthPrctEnd;
    }


    @Override
    public String toString() {
        // Prints every field with its name in declaration order. Floats use Float's decimal form,
        // so 0.5 prints as 0.5 and 10 prints as 10.0.
        final StringBuilder sb = StringUtils.newBuilderFrom("VideoPreviewDetectionInMemory{");
        sb.append("heightRatio=").append(this.heightRatio);
        sb.append(", heightRatioAllowedPrct=").append(this.heightRatioAllowedPrct);
        sb.append(", allowedAngleDegrees=").append(this.allowedAngleDegrees);
        sb.append(", positionAllowedHeightPrctStart=").append(this.positionAllowedHeightPrctStart);
        sb.append(", positionAllowedHeightPrctEnd=").append(this.positionAllowedHeightPrctEnd);
        sb.append(", positionAllowedWidthPrctStart=").append(this.positionAllowedWidthPrctStart);
        sb.append(", positionAllowedWidthPrctEnd=").append(this.positionAllowedWidthPrctEnd);
        sb.append('}');
        return sb.toString();
    }


}
