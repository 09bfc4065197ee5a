/*
 * Describes one entry of the online_requests list sent by DefaultClient. Gson maps each public
 * field to the snake_case key named in its SerializedName annotation, and the getters and setters
 * only read and write those same fields, which callers may also touch directly. All fields use
 * boxed or reference types and start null, so any value the caller never sets stays null rather
 * than turning into 0 or false.
 */
package com.prinolin.scrypto.network.amazon.api.SN.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OnlineRequestOnlineRequestsItem {

    /**
     * The timestamp and timezone are plain strings, so their format is whatever the caller puts
     * in; nothing here parses or checks them.
     */
    @SerializedName("timestamp")
    public String timestamp = null;
    @SerializedName("timezone")
    public String timezone = null;
    /**
     * BigDecimal keeps the coordinate's decimal digits exactly as given, with none of the rounding
     * a double would add in binary.
     */
    @SerializedName("latitude")
    public BigDecimal latitude = null;
    @SerializedName("longitude")
    public BigDecimal longitude = null;
    /**
     * Integer rather than int lets an unset id stay null instead of becoming 0.
     */
    @SerializedName("user_id")
    public Integer userId = null;
    @SerializedName("product_id")
    public Integer productId = null;
    @SerializedName("zone_id")
    public Integer zoneId = null;
    @SerializedName("serial_number")
    public String serialNumber = null;
    @SerializedName("part_number")
    public String partNumber = null;
    /**
     * Boolean rather than boolean keeps three states: true, false and unset as null.
     */
    @SerializedName("count_verification")
    public Boolean countVerification = null;

    public Boolean getCountVerification() {
        return countVerification;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setCountVerification(Boolean countVerification) {
        this.countVerification = countVerification;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

}
