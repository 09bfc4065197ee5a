package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

/**
 * A zone_code of a code record: the zone id and the code pattern expected there.
 */
public class ZoneCode {

    public Integer id;
    public String data;

    public ZoneCode() {
    }

    public Integer getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }
}
