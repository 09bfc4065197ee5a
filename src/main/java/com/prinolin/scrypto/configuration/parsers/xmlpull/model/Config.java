/*
 * Top-level holder that groups an XML version string, one User, a list of Product entries and a
 * list of ResponseSet entries, with getters, setters and a nested toString.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import java.util.List;

public class Config {

    public String xmlVersion;
    public User user;
    public List<Product> productSet;
    public List<ResponseSet> responseSetList;

    /**
     * Stores the references as given; the lists are not copied, so edits made to them stay visible
     * through this object.
     */
    public Config(String xmlVersion, User user, List<Product> productSet, List<ResponseSet> responseSetList) {
        this.xmlVersion = xmlVersion;
        this.user = user;
        this.productSet = productSet;
        this.responseSetList = responseSetList;
    }

    public List<Product> getProductSet() {
        return productSet;
    }

    public List<ResponseSet> getResponseSetList() {
        return responseSetList;
    }

    public User getUser() {
        return user;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }

    public void setProductSet(List<Product> productSet) {
        this.productSet = productSet;
    }

    public void setResponseSetList(List<ResponseSet> responseSetList) {
        this.responseSetList = responseSetList;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setXmlVersion(String xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    @Override
    public String toString() {
        return "Config{" +
                "xmlVersion='" + xmlVersion + '\'' +
                ", user=" + user +
                ", productSet=" + productSet +
                ", responseSetList=" + responseSetList +
                '}';
    }

    /**
     * Leaves all four fields null for code that fills them one by one through setters.
     */
    public Config() {

    }

}
