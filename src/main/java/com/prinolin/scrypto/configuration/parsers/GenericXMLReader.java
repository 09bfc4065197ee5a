/*
 * Base holder for the results of parsing a configuration XML. A subclass implements parseXML to
 * read a stream and fill the public fields: user details, software update data, companies,
 * products keyed by id, the menu and per-company style maps. Callers read these values through the
 * getters after parseXML returns true.
 */
package com.prinolin.scrypto.configuration.parsers;

import android.content.Context;

import app.model.ProductInfo;
import app.model.ZoneData;

import com.prinolin.scrypto.configuration.Menu;
import com.prinolin.scrypto.configuration.StyleMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class GenericXMLReader {
    public static final String TAG = "GenericXMLReader";
    public String xmlVersion;
    /**
     * Starts as an empty list, but XmlPullReader sets it to null when it receives no response
     * sets, so check for null before iterating.
     */
    public List<ProductInfo> companies = new ArrayList<ProductInfo>();
    /**
     * The TreeMap keeps products in ascending id order. The field is final, so the map is filled
     * in place and never replaced, which means products accumulate across parses on the same
     * instance.
     */
    public final Map<Integer, ZoneData> products = new TreeMap<Integer, ZoneData>();
    public Menu menu;
    /**
     * The outer key is a company id and the inner key is a response type. The field stays null
     * until a subclass builds it.
     */
    public Map<Integer, Map<Integer, StyleMap>> styleMaps;
    public String softwareUrl;
    public Date softwareUpdated;
    public String softwareVersion;
    public int softwareVersionCode;
    public int userId;
    public String userImei;
    public String userEmail;
    public boolean userGpsReminderOn;
    public boolean productSelectionByBarcode;

    public Integer userCompanyId;
    /**
     * Stays FALSE until parsing assigns the user's device-supported value.
     */
    public Boolean deviceSupported = Boolean.FALSE;

    /**
     * A second product with the same id replaces the earlier one.
     */
    public void addProduct(int id, ZoneData data) {
        products.put(id, data);
    }

    public List<ProductInfo> getCompanies() {
        return companies;
    }

    public Map<Integer, ZoneData> getProducts() {
        return products;
    }

    public Date getSoftwareUpdated() {
        return softwareUpdated;
    }

    public String getSoftwareUrl() {
        return softwareUrl;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public int getSoftwareVersionCode() {
        return softwareVersionCode;
    }

    public Integer getUserCompanyId() {
        return userCompanyId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserImei() {
        return userImei;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }


    public boolean isProductSelectionByBarcode() {
        return productSelectionByBarcode;
    }

    public boolean isUserGpsReminderOn() {
        return userGpsReminderOn;
    }


    public void setProductSelectionByBarcode(boolean productSelectionByBarcode) {
        this.productSelectionByBarcode = productSelectionByBarcode;
    }


    public void setSoftwareUpdated(Date softwareUpdated) {
        this.softwareUpdated = softwareUpdated;
    }

    public void setSoftwareUrl(String softwareUrl) {
        this.softwareUrl = softwareUrl;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSoftwareVersionCode(int softwareVersionCode) {
        this.softwareVersionCode = softwareVersionCode;
    }

    public void setUserCompanyId(Integer userCompanyId) {
        this.userCompanyId = userCompanyId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserGpsReminderOn(boolean userGpsReminderOn) {
        this.userGpsReminderOn = userGpsReminderOn;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserImei(String userImei) {
        this.userImei = userImei;
    }

    public void setXmlVersion(String xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    /**
     * Returns whether parsing succeeded. The fields above are filled as a side effect, and the
     * context is passed on for any resources the implementation needs.
     */
    public abstract boolean parseXML(Context ctx, InputStream inputStream);

}
