/*
 * Describes one product as mutable data: scalar attributes such as id, version, name, status, a
 * company string and company id, link, type and size triples for an image overlay and a picture,
 * and three nested parts, a list of ZoneDefinition entries, a code table of CodeRecord objects and
 * one ProductResponseSet. Values are either passed all at once to the full constructor or set one
 * by one after the no-arg constructor; no field is checked or converted. toString walks the nested
 * parts, so printing a Product also prints every CodeRecord and response it holds.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import java.util.List;

public class Product {

    public String updated;
    /**
     * id, version and companyId are primitives, so an unset value reads as 0 rather than null.
     */
    public int id;
    /**
     * Each overlay or picture is described by three separate fields, a link, a type string and an
     * integer file size.
     */
    public String imageOverlayLink;
    public String imageOverlayType;
    public int imageOverlayFileSize;
    public String pictureLink;
    public String pictureType;
    public int pictureFileSize;
    public String name;
    public int version;
    public String status;
    public String company;
    public int companyId;

    public List<ZoneDefinition> zoneDefinitionSet;
    /**
     * codeTable and zoneDefinitionSet hold the caller's lists themselves; the getters hand the
     * same lists back, so changes through them alter this product.
     */
    public List<CodeRecord> codeTable;
    public ProductResponseSet productResponseSet;

    /**
     * Sixteen arguments in a fixed order that mixes String and int; swapping two neighbours of the
     * same type, such as imageOverlayLink and imageOverlayType, compiles but stores the values in
     * the wrong fields.
     */
    public Product(String updated, int id, String imageOverlayLink, String imageOverlayType, int imageOverlayFileSize, String pictureLink, String pictureType, int pictureFileSize, String name, int version, String status, String company, int companyId, List<ZoneDefinition> zoneDefinitionSet, List<CodeRecord> codeTable, ProductResponseSet productResponseSet) {
        this.updated = updated;
        this.id = id;
        this.imageOverlayLink = imageOverlayLink;
        this.imageOverlayType = imageOverlayType;
        this.imageOverlayFileSize = imageOverlayFileSize;
        this.pictureLink = pictureLink;
        this.pictureType = pictureType;
        this.pictureFileSize = pictureFileSize;
        this.name = name;
        this.version = version;

        this.status = status;
        this.company = company;
        this.companyId = companyId;
        this.zoneDefinitionSet = zoneDefinitionSet;
        this.codeTable = codeTable;
        this.productResponseSet = productResponseSet;
    }

    public List<CodeRecord> getCodeTable() {
        return codeTable;
    }

    public String getCompany() {
        return company;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getId() {
        return id;
    }

    public int getImageOverlayFileSize() {
        return imageOverlayFileSize;
    }

    public String getImageOverlayLink() {
        return imageOverlayLink;
    }

    public String getImageOverlayType() {
        return imageOverlayType;
    }

    public String getName() {
        return name;
    }

    public int getPictureFileSize() {
        return pictureFileSize;
    }

    public String getPictureLink() {
        return pictureLink;
    }

    public String getPictureType() {
        return pictureType;
    }

    public ProductResponseSet getProductResponseSet() {
        return productResponseSet;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated() {
        return updated;
    }

    public int getVersion() {
        return version;
    }

    public List<ZoneDefinition> getZoneDefinitionSet() {
        return zoneDefinitionSet;
    }

    public void setCodeTable(List<CodeRecord> codeTable) {
        this.codeTable = codeTable;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageOverlayFileSize(int imageOverlayFileSize) {
        this.imageOverlayFileSize = imageOverlayFileSize;
    }

    public void setImageOverlayLink(String imageOverlayLink) {
        this.imageOverlayLink = imageOverlayLink;
    }

    public void setImageOverlayType(String imageOverlayType) {
        this.imageOverlayType = imageOverlayType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureFileSize(int pictureFileSize) {
        this.pictureFileSize = pictureFileSize;
    }

    public void setPictureLink(String pictureLink) {
        this.pictureLink = pictureLink;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public void setProductResponseSet(ProductResponseSet productResponseSet) {
        this.productResponseSet = productResponseSet;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZoneDefinitionSet(List<ZoneDefinition> zoneDefinitionSet) {
        this.zoneDefinitionSet = zoneDefinitionSet;
    }

    @Override
    public String toString() {
        // Nested lists and the response set print through their own toString, so the output grows
        // with the code table; null parts print as null.
        return "Product{" +
                "updated='" + updated + '\'' +
                ", id=" + id +
                ", imageOverlayLink='" + imageOverlayLink + '\'' +
                ", imageOverlayType='" + imageOverlayType + '\'' +
                ", imageOverlayFileSize=" + imageOverlayFileSize +
                ", pictureLink='" + pictureLink + '\'' +
                ", pictureType='" + pictureType + '\'' +
                ", pictureFileSize=" + pictureFileSize +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", status='" + status + '\'' +
                ", company='" + company + '\'' +
                ", companyId=" + companyId +
                ", zoneDefinitionSet=" + zoneDefinitionSet +
                ", codeTable=" + codeTable +
                ", productResponseSet=" + productResponseSet +
                '}';
    }

    /**
     * Leaves Strings, lists and the response set null and all int fields 0.
     */
    public Product() {

    }

}
