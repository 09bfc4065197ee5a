/*
 * Groups a list of Response entries under an integer company id and an updated string, with
 * getters, setters and toString.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import java.util.List;

public class ResponseSet {

    /**
     * Primitive, so a ResponseSet built with the no-arg constructor reports company id 0 rather
     * than null.
     */
    public int companyId;

    public String updated;

    /**
     * Kept by reference, so edits made through getResponseList change this set.
     */
    public List<Response> responseList;

    public ResponseSet(int companyId, String updated, List<Response> responseList) {
        this.companyId = companyId;
        this.updated = updated;
        this.responseList = responseList;
    }

    public int getCompanyId() {
        return companyId;
    }

    public List<Response> getResponseList() {
        return responseList;
    }

    public String getUpdated() {
        return updated;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setResponseList(List<Response> responseList) {
        this.responseList = responseList;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @Override
    public String toString() {
        return "ResponseSet{" +
                "companyId=" + companyId +
                ", updated='" + updated + '\'' +
                ", responseList=" + responseList +
                '}';
    }

    public ResponseSet() {

    }

}
