/*
 * Pairs a product name with a boxed count for one bar of a statistics series.
 */
package com.prinolin.scrypto.model;

public class StatisticsSerieBar {

    public String productName;
    public Integer value;

    public StatisticsSerieBar(String productName, Integer value) {
        this.productName = productName;
        this.value = value;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getValue() {
        return value;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null value prints as null, e.g. Product :A / Count:null, while a set value prints as
        // Product :A / Count:7.
        return "Product :" + getProductName()
                    + " / Count:" + getValue();
    }
}
