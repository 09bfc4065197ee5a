/*
 * Mutable holder for a device configuration's link, type and integer size, read and written
 * through public fields or the paired getters and setters.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

/**
 * Object that contains a device configuration.
 */
public class DeviceConfiguration {

    /**
     * No constructor is declared, so the implicit one leaves both Strings null and
     * deviceConfigSize 0 until they are set.
     */
    public String deviceConfigLink;
    public String deviceConfigType;
    public int deviceConfigSize;

    public String getDeviceConfigLink() {
        return deviceConfigLink;
    }

    public int getDeviceConfigSize() {
        return deviceConfigSize;
    }

    public String getDeviceConfigType() {
        return deviceConfigType;
    }

    public void setDeviceConfigLink(String deviceConfigLink) {
        this.deviceConfigLink = deviceConfigLink;
    }

    public void setDeviceConfigSize(int deviceConfigSize) {
        this.deviceConfigSize = deviceConfigSize;
    }

    public void setDeviceConfigType(String deviceConfigType) {
        this.deviceConfigType = deviceConfigType;
    }

    @Override
    public String toString() {
        // Prints the link and type in single quotes and the size unquoted.
        return "DeviceConfiguration{" +
                "deviceConfigLink='" + deviceConfigLink + '\'' +
                ", deviceConfigType='" + deviceConfigType + '\'' +
                ", deviceConfigSize=" + deviceConfigSize +
                '}';
    }

}
