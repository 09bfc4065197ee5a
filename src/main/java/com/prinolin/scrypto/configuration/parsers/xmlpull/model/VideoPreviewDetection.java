/*
 * Mutable holder of seven float settings for one preview-detection rule: a height ratio with its
 * allowed percentage, an allowed angle in degrees, and start and end bounds for allowed height and
 * width positions. Values come in through the seven-argument constructor, or through the
 * no-argument constructor followed by the setters. They are read back through the getters or the
 * public fields directly, and toString prints all seven for logging.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import app.util.StringUtils;

public class VideoPreviewDetection {
    public float heightRatio;
    public float heightRatioAllowedPrct;
    public float allowedAngleDegrees;
    public float positionAllowedHeightPrctEnd;
    public float positionAllowedHeightPrctStart;
    public float positionAllowedWidthPrctEnd;
    public float positionAllowedWidthPrctStart;

    /**
     * Arguments arrive in start-then-end order, height first and then width. This differs from the
     * end-before-start order of the fields and of toString, so positional callers must follow this
     * signature rather than the field list. No range or ordering check is made, so a start greater
     * than its end is stored as given.
     */
    public VideoPreviewDetection(float heightRatio, float heightRatioAllowedPrct, float allowedAngleDegrees,
                                 float positionAllowedHeightPrctStart, float positionAllowedHeightPrctEnd, float positionAllowedWidthPrctStart, float positionAllowedWidthPrctEnd) {
        this.heightRatio = heightRatio;
        this.heightRatioAllowedPrct = heightRatioAllowedPrct;
        this.allowedAngleDegrees = allowedAngleDegrees;
        this.positionAllowedHeightPrctStart = positionAllowedHeightPrctStart;
        this.positionAllowedHeightPrctEnd = positionAllowedHeightPrctEnd;
        this.positionAllowedWidthPrctStart = positionAllowedWidthPrctStart;
        this.positionAllowedWidthPrctEnd = positionAllowedWidthPrctEnd;
    }

    /**
     * Leaves every setting at 0.0f, so an instance built this way and never passed to the setters
     * reports zero for all tolerances.
     */
    public VideoPreviewDetection() {
    }

    public float getAllowedAngleDegrees() {
        return allowedAngleDegrees;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getHeightRatioAllowedPrct() {
        return heightRatioAllowedPrct;
    }

    public float getPositionAllowedHeightPrctEnd() {
        return positionAllowedHeightPrctEnd;
    }

    public float getPositionAllowedHeightPrctStart() {
        return positionAllowedHeightPrctStart;
    }

    public float getPositionAllowedWidthPrctEnd() {
        return positionAllowedWidthPrctEnd;
    }

    public float getPositionAllowedWidthPrctStart() {
        return positionAllowedWidthPrctStart;
    }

    public void setAllowedAngleDegrees(float allowedAngleDegrees) {
        this.allowedAngleDegrees = allowedAngleDegrees;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setHeightRatioAllowedPrct(float heightRatioAllowedPrct) {
        this.heightRatioAllowedPrct = heightRatioAllowedPrct;
    }

    public void setPositionAllowedHeightPrctEnd(float positionAllowedHeightPrctEnd) {
        this.positionAllowedHeightPrctEnd = positionAllowedHeightPrctEnd;
    }

    public void setPositionAllowedHeightPrctStart(float positionAllowedHeightPrctStart) {
        this.positionAllowedHeightPrctStart = positionAllowedHeightPrctStart;
    }

    public void setPositionAllowedWidthPrctEnd(float positionAllowedWidthPrctEnd) {
        this.positionAllowedWidthPrctEnd = positionAllowedWidthPrctEnd;
    }

    public void setPositionAllowedWidthPrctStart(float positionAllowedWidthPrctStart) {
        this.positionAllowedWidthPrctStart = positionAllowedWidthPrctStart;
    }

    /**
     * Lists each end bound before its start bound, following the field declarations rather than
     * the constructor's argument order.
     */
    @Override public String toString() {
        return StringUtils.newBuilderFrom("VideoPreviewDetection{heightRatio=").append(heightRatio)
                .append(", heightRatioAllowedPrct=")
                .append(heightRatioAllowedPrct)
                .append(", allowedAngleDegrees=")
                .append(allowedAngleDegrees)
                .append(", positionAllowedHeightPrctEnd=")
                .append(positionAllowedHeightPrctEnd)
                .append(", positionAllowedHeightPrctStart=")
                .append(positionAllowedHeightPrctStart)
                .append(", positionAllowedWidthPrctEnd=")
                .append(positionAllowedWidthPrctEnd)
                .append(", positionAllowedWidthPrctStart=")
                .append(positionAllowedWidthPrctStart)
                .append('}')
                .toString();
    }
}
