/*
 * Holds a device configuration in one of two forms: a link with a type and size, or a JSON string.
 * Each constructor fills only its own fields, and toString prints all four.
 */
package app.model;

import app.util.StringUtils;

public class DeviceConfig {
    public String deviceConfigLink;

    public String deviceConfigType;

    public int deviceConfigSize;

    public String mapDeviceJson;

    /**
     * With this constructor the link and type stay null and the size stays 0.
     */
    public DeviceConfig(String mapDeviceJson) {
        this.mapDeviceJson = mapDeviceJson;
    }

    /**
     * With this constructor mapDeviceJson stays null, and toString prints it as null.
     */
    public DeviceConfig(String deviceConfigLink, String deviceConfigType, int deviceConfigSize) {
        this.deviceConfigLink = deviceConfigLink;
        this.deviceConfigType = deviceConfigType;
        this.deviceConfigSize = deviceConfigSize;
    }

    @Override
    public String toString() {
        final StringBuilder sb = StringUtils.newBuilderFrom("DeviceConfigurationInMemory{");
        sb.append("deviceConfigLink='");
        StringUtils.appendWithSeparator(sb, this.deviceConfigLink, '\'', ", deviceConfigType='");
        StringUtils.appendWithSeparator(sb, this.deviceConfigType, '\'', ", deviceConfigSize=");
        sb.append(this.deviceConfigSize);
        sb.append(", mapDeviceJSON='");
        sb.append(this.mapDeviceJson).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
