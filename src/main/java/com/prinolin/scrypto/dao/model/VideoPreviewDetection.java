package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

/**
 * Model Class
 * Encapsulates all needed parameters to perform an
 * efficient zone detection
 */
public class VideoPreviewDetection extends SugarRecord {

    /**
     * the angle in degrees that marks the maximum acceptable
     * angle between the edges of the zone
     */
    public float allowedAngleDegrees;

    /**
     * ratio between width and height for the zone
     */
    public float heightRatio;

    /**
     * the percentage around the height ratio that is valid
     */
    public float heightRatioAllowedPrct;

    /**
     * The allowed position for a zone is between
     * positionAllowedHeightPrctStart and positionAllowedHeightPrctEnd
     * of the image height
     */
    public float positionAllowedHeightPrctEnd;
    /**
     * No setter checks that start stays at or below end, so keeping each Start/End pair in order
     * is left to whoever fills them.
     */
    public float positionAllowedHeightPrctStart;

    /**
     * The allowed position for a zone is between
     * positionAllowedWidthPrctStart and positionAllowedWidthPrctEnd
     * of the image width
     */
    public float positionAllowedWidthPrctEnd;
    /**
     * Like every float field here, this reads as 0 until it is set, so a half-filled object still
     * passes values to detection.
     */
    public float positionAllowedWidthPrctStart;
    /**
     * Owning zone. The default constructor leaves it null. The fields are public, so direct writes
     * skip the setters, which add nothing anyway.
     */
    public ZoneDefinition zoneDefinition;


    /**
     * DEFAULT constructor
     */
    public VideoPreviewDetection() {
    }

    /**
     * Get the current value for the allowed angle in degrees
     * for the device when detecting the zone
     * @return float with the current angle value
     */
    public float getAllowedAngleDegrees() {
        // Getters and setters only copy values. No range, sign or unit check is made on any of
        // them.
        return allowedAngleDegrees;
    }

    /**
     * Gets the current value for the height ratio, that is the ratio between
     * width and height that the detection algorithm should use
     * @return float with the current height ratio value
     */
    public float getHeightRatio() {
        return heightRatio;
    }

    /**
     * Gets the current value for the allowed height ratio percentage, that is the percentage
     * variation that is allowed from the height ratio before discarding a zone
     * @return float with the current height ratio allowed percentage variation
     */
    public float getHeightRatioAllowedPrct() {
        return heightRatioAllowedPrct;
    }

    /**
     * Gets the position allowed inside the scan window for the zone height
     * @return float with the current position value
     */
    public float getPositionAllowedHeightPrctEnd() {
        return positionAllowedHeightPrctEnd;
    }

    /**
     * Gets the position allowed inside the scan window for the zone height
     * @return float with the current position value
     */
    public float getPositionAllowedHeightPrctStart() {
        return positionAllowedHeightPrctStart;
    }

    /**
     * Get the current allowed width limit for a zone
     * @return float with the current value for allowed width from right
     */
    public float getPositionAllowedWidthPrctEnd() {
        return positionAllowedWidthPrctEnd;
    }

    /**
     * Get the current allowed width limit for a zone
     * @return float with the current value for allowed width from left
     */
    public float getPositionAllowedWidthPrctStart() {
        return positionAllowedWidthPrctStart;
    }

    /**
     * Gets the zone definition that is the related parent for all this parameters
     * @return ZoneDefinition object for the current zone definition
     */
    public ZoneDefinition getZoneDefinition() {
        return zoneDefinition;
    }

    /**
     * SET the allowed angle in degrees
     * @param allowedAngleDegrees the allowed angle in degrees
     */
    public void setAllowedAngleDegrees(float allowedAngleDegrees) {
        this.allowedAngleDegrees = allowedAngleDegrees;
    }

    /**
     * Sets the height ratio for the zone detection algorithm.
     * @param heightRatio the height ratio to be used to discard
     *                    found regions
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * SET the allowed height ratio percentage
     * @param heightRatioAllowedPrct percentage of movement from the height ration for
     *                               allowed zones to be considered valid
     */
    public void setHeightRatioAllowedPrct(float heightRatioAllowedPrct) {
        this.heightRatioAllowedPrct = heightRatioAllowedPrct;
    }

    /**
     * SET the max height position allowed
     * @param positionAllowedHeightPrctEnd position allowed maximum height
     */
    public void setPositionAllowedHeightPrctEnd(float positionAllowedHeightPrctEnd) {
        this.positionAllowedHeightPrctEnd = positionAllowedHeightPrctEnd;
    }

    /**
     * SET the min height position allowed
     * @param positionAllowedHeightPrctStart position allowed minimum height
     */
    public void setPositionAllowedHeightPrctStart(float positionAllowedHeightPrctStart) {
        this.positionAllowedHeightPrctStart = positionAllowedHeightPrctStart;
    }

    /**
     * Allowed maximum width to be analyzed
     * @param positionAllowedWidthPrctEnd position allowed maximum width
     */
    public void setPositionAllowedWidthPrctEnd(float positionAllowedWidthPrctEnd) {
        this.positionAllowedWidthPrctEnd = positionAllowedWidthPrctEnd;
    }

    /**
     * Allowed minimum width to be analyzed
     * @param positionAllowedWidthPrctStart position allowed minimum width
     */
    public void setPositionAllowedWidthPrctStart(float positionAllowedWidthPrctStart) {
        this.positionAllowedWidthPrctStart = positionAllowedWidthPrctStart;
    }

    /**
     * Defines the zone that owns this parameters configuration
     * @param zoneDefinition Zone configuration owner
     */
    public void setZoneDefinition(ZoneDefinition zoneDefinition) {
        this.zoneDefinition = zoneDefinition;
    }

}
