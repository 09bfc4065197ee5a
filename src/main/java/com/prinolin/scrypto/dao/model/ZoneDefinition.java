/*
 * Holds one zone definition record, stored through the Sugar ORM base class: identifiers, names,
 * file and URL references, coordinates, an owning product id and a raw JSON parameter string. The
 * three full constructors build on each other, each setting one field more than the one before it.
 * None of them sets jsonParameter, which is filled only through its setter. Boxed Integer and
 * Boolean fields stay null until assigned, so callers that unbox them must check first.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

/**
 * Model Class
 * Contains all attributes for a zone definition
 * Relates with a product
 */
public class ZoneDefinition extends SugarRecord {
    public String filename;
    /**
     * Kept as raw text; nothing in this class parses or validates it.
     */
    public String jsonParameter;
    public String name;
    /**
     * Boxed, so it is null when the record came from the default constructor and was never set.
     */
    public Integer productID;
    /**
     * Null unless the nine-argument constructor or setProductSelection assigned it, and the getter
     * returns the box, so unboxing an unset value throws NullPointerException.
     */
    public Boolean productSelection;
    public String type;
    public String url;
    public String zoneCoordinates;
    public Integer zoneDefinitionID;
    public String zoneType;

    /**
     * DEFAULT constructor
     */
    public ZoneDefinition() {
    }

    /**
     * Leaves zoneCoordinates, productSelection and jsonParameter at null.
     */
    public ZoneDefinition(Integer zoneDefinitionID, String name, String type,
                          String filename, Integer productID,
                          String zoneType, String url) {
        this.zoneDefinitionID = zoneDefinitionID;
        this.name = name;
        this.type = type;
        this.filename = filename;
        this.productID = productID;
        this.zoneType = zoneType;
        this.url = url;
    }

    /**
     * Same as the seven-argument form plus zoneCoordinates; productSelection and jsonParameter
     * stay null.
     */
    public ZoneDefinition(Integer zoneDefinitionID, String name, String type,
                          String filename, Integer productID,
                          String zoneType, String url,
                          String zoneCoordinates) {
        this.zoneDefinitionID = zoneDefinitionID;
        this.name = name;
        this.type = type;
        this.filename = filename;
        this.productID = productID;
        this.zoneType = zoneType;
        this.url = url;
        this.zoneCoordinates = zoneCoordinates;
    }

    /**
     * Takes a primitive boolean, so productSelection is never null after this constructor.
     */
    public ZoneDefinition(Integer zoneDefinitionID, String name, String type,
                          String filename, Integer productID,
                          String zoneType, String url,
                          String zoneCoordinates, boolean productSelection) {
        this.zoneDefinitionID = zoneDefinitionID;
        this.name = name;
        this.type = type;
        this.filename = filename;
        this.productID = productID;
        this.zoneType = zoneType;
        this.url = url;
        this.zoneCoordinates = zoneCoordinates;
        this.productSelection = productSelection;
    }

    public String getFilename() {
        return filename;
    }

    public String getJsonParameter() {
        return jsonParameter;
    }

    public String getName() {
        return name;
    }

    public Integer getProductID() {
        return productID;
    }

    public Boolean getProductSelection() {
        return productSelection;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getZoneCoordinates() {
        return zoneCoordinates;
    }

    public Integer getZoneDefinitionID() {
        return zoneDefinitionID;
    }

    public String getZoneType() {
        return zoneType;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setJsonParameter(String jsonParameter) {
        this.jsonParameter = jsonParameter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public void setProductSelection(Boolean productSelection) {
        this.productSelection = productSelection;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZoneCoordinates(String zoneCoordinates) {
        this.zoneCoordinates = zoneCoordinates;
    }

    public void setZoneDefinitionID(Integer zoneDefinitionID) {
        this.zoneDefinitionID = zoneDefinitionID;
    }

    public void setZoneType(String zoneType) {
        this.zoneType = zoneType;
    }
}
