/*
 * Carries a configuration's style map, menu, XML version, company id and two device flags as
 * public fields with plain getters. The no-argument constructor gives an empty style map and a new
 * Menu, while the reminder, company and device fields stay null. The full constructor takes the
 * reminder and device flags as primitives, so through it those two are never null.
 */
package com.prinolin.scrypto.configuration;

import java.util.HashMap;
import java.util.Map;

public class FileBasedConfiguration {

    public Map<Integer, Map<Integer, StyleMap>> mapStyle;
    public Boolean gpsReminderOn;
    public Integer userCompanyId;
    public Menu menu;
    public String xmlVersion;
    public Boolean deviceSupported;

    public FileBasedConfiguration() {
        this.mapStyle = new HashMap<Integer, Map<Integer, StyleMap>>();
        this.menu = new Menu();
        this.xmlVersion = null;
    }

    public FileBasedConfiguration(
            Map<Integer, Map<Integer, StyleMap>> mapStyle, Menu menu,
            String xmlVersion, Integer userCompanyId, boolean gpsReminderOn, boolean deviceSupported) {
        // Stores the caller's map and menu by reference, so later changes to them show through the
        // getters.
        this.mapStyle = mapStyle;
        this.menu = menu;
        this.xmlVersion = xmlVersion;
        this.userCompanyId = userCompanyId;
        this.gpsReminderOn = gpsReminderOn;
        this.deviceSupported = deviceSupported;
    }

    public Boolean getGpsReminderOn() {
        return gpsReminderOn;
    }

    public Map<Integer, Map<Integer, StyleMap>> getMapStyle() {
        return mapStyle;
    }

    public Menu getMenu() {
        return menu;
    }

    public Integer getUserCompanyId() {
        return userCompanyId;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }

    public Boolean isDeviceSupported() {
        return deviceSupported;
    }
}
