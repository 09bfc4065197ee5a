/*
 * Mutable record describing one zone: numeric id and file size, name, type, zone type, URL, a
 * coordinates string, a product-selection flag, a raw JSON parameter string and three nested
 * settings objects for video preview detection, device configuration and still detection.
 * Instances are filled by one of the two positional constructors, or by the no-argument
 * constructor plus setters. Every field is also public, so callers may bypass the accessors.
 * toString renders the whole record, nested objects included, for logging.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import app.util.StringUtils;

public class ZoneDefinition {
    public int fileSize;
    public int id;
    public String name;
    public String type;
    public String url;
    public String zoneType;
    public String zoneCoordinates;
    public boolean productSelection;
    public String jsonParameters;
    public VideoPreviewDetection videoPreviewDetection;
    public DeviceConfiguration deviceConfiguration;
    public StillDetection stillDetection;

    /**
     * Positional order is id, name, zoneType, url, type, fileSize, not the field order, so
     * swapping the three string arguments still compiles. Coordinates, JSON parameters and the
     * nested objects stay null, and productSelection stays false.
     */
    public ZoneDefinition(int id, String name, String zoneType, String url, String type, int fileSize) {
        this.id = id;
        this.name = name;
        this.zoneType = zoneType;
        this.url = url;
        this.type = type;
        this.fileSize = fileSize;
    }

    /**
     * Same as the six-argument constructor plus zoneCoordinates; JSON parameters, the nested
     * objects and productSelection keep their defaults.
     */
    public ZoneDefinition(int id, String name, String zoneType, String url, String type, int fileSize,
                          String zoneCoordinates) {
        this.id = id;
        this.name = name;
        this.zoneType = zoneType;
        this.url = url;
        this.type = type;
        this.fileSize = fileSize;
        this.zoneCoordinates = zoneCoordinates;
    }

    /**
     * Every reference field starts null, the ints start at 0 and productSelection starts false, so
     * readers of the nested objects must handle null until a setter runs.
     */
    public ZoneDefinition() {
    }

    public DeviceConfiguration getDeviceConfiguration() {
        return deviceConfiguration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getJsonParameters() {
        return jsonParameters;
    }

    public String getName() {
        return name;
    }

    public StillDetection getStillDetection() {
        return stillDetection;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public VideoPreviewDetection getVideoPreviewDetection() {
        return videoPreviewDetection;
    }

    public String getZoneCoordinates() {
        return zoneCoordinates;
    }

    public String getZoneType() {
        return zoneType;
    }

    public boolean isProductSelection() {
        return productSelection;
    }

    public void setDeviceConfiguration(DeviceConfiguration deviceConfiguration) {
        this.deviceConfiguration = deviceConfiguration;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonParameters(String jsonParameters) {
        this.jsonParameters = jsonParameters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductSelection(boolean productSelection) {
        this.productSelection = productSelection;
    }

    public void setStillDetection(StillDetection stillDetection) {
        this.stillDetection = stillDetection;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoPreviewDetection(VideoPreviewDetection videoPreviewDetection) {
        this.videoPreviewDetection = videoPreviewDetection;
    }

    public void setZoneCoordinates(String zoneCoordinates) {
        this.zoneCoordinates = zoneCoordinates;
    }

    public void setZoneType(String zoneType) {
        this.zoneType = zoneType;
    }

    @Override public String toString() {
        StringBuilder builder = StringUtils.newBuilderFrom("ZoneDefinition{id=");
        builder.append(id);
        builder.append(", name='");
        // Each string field is passed to StringUtils.appendWithSeparator together with the quote
        // character and the label of the following field. The labels for zoneType through
        // productSelection therefore travel with the call for the preceding field, so reordering
        // these lines means moving the labels too.
        StringUtils.appendWithSeparator(builder, name, '\'', ", zoneType='");
        StringUtils.appendWithSeparator(builder, zoneType, '\'', ", url='");
        StringUtils.appendWithSeparator(builder, url, '\'', ", type='");
        StringUtils.appendWithSeparator(builder, type, '\'', ", fileSize=");
        builder.append(fileSize);
        builder.append(", zoneCoordinates='");
        StringUtils.appendWithSeparator(builder, zoneCoordinates, '\'', ", productSelection=");
        builder.append(productSelection);
        // The JSON string and nested objects go through StringBuilder.append, which writes "null"
        // for a missing value and otherwise the nested object's own toString.
        builder.append(", jsonParameters=")
            .append(jsonParameters)
            .append(", videoPreviewDetection=")
            .append(videoPreviewDetection)
            .append(", deviceConfiguration=")
            .append(deviceConfiguration)
            .append(", stillDetection=")
            .append(stillDetection)
            .append('}');
        return builder.toString();
    }
}
