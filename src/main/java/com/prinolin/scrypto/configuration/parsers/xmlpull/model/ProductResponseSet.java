/*
 * Pairs an updated string with a list of ProductResponse entries; Product keeps one of these as
 * its productResponseSet.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import java.util.List;

public class ProductResponseSet {

    public String updated;

    /**
     * The list is stored by reference from the constructor or setter, so the caller's later
     * changes to it show here.
     */
    public List<ProductResponse> productResponseList;

    public ProductResponseSet(String updated, List<ProductResponse> productResponseList) {
        this.updated = updated;
        this.productResponseList = productResponseList;
    }

    public List<ProductResponse> getProductResponseList() {
        return productResponseList;
    }

    public String getUpdated() {
        return updated;
    }

    public void setProductResponseList(List<ProductResponse> productResponseList) {
        this.productResponseList = productResponseList;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @Override
    public String toString() {
        return "ProductResponseSet{" +
                "updated='" + updated + '\'' +
                ", productResponseList=" + productResponseList +
                '}';
    }

    /**
     * Leaves both fields null.
     */
    public ProductResponseSet() {

    }

}
