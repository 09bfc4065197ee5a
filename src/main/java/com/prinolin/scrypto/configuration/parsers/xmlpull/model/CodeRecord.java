/*
 * Holds one code record as mutable data: text fields, an integer response id and a list of
 * ZoneCode entries, with getters, setters and toString. Nothing is parsed, validated or copied
 * here; dates and status stay as the strings given.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

import java.util.List;

public class CodeRecord {

    /**
     * All String fields are public, so code can bypass the setters; each getter returns exactly
     * what was last stored, null included.
     */
    public String title;
    public String updated;
    public String id;
    public String status;
    public String activationDate;
    public String expirationDate;
    public int responseId;

    /**
     * The list reference is kept as passed, so later changes made through the caller's list or
     * through getZoneCodeSet show up in this record.
     */
    public List<ZoneCode> zoneCodeSet;

    /**
     * Argument order differs from field order: zoneCodeSet comes before responseId, so a call
     * ending in (..., list, 7) sets responseId to 7.
     */
    public CodeRecord(String title, String updated, String id, String status, String activationDate, String expirationDate, List<ZoneCode> zoneCodeSet, int responseId) {
        this.title = title;
        this.updated = updated;
        this.id = id;
        this.status = status;
        this.activationDate = activationDate;
        this.expirationDate = expirationDate;
        this.zoneCodeSet = zoneCodeSet;

        this.responseId = responseId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public List<ZoneCode> getZoneCodeSet() {
        return zoneCodeSet;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setZoneCodeSet(List<ZoneCode> zoneCodeSet) {
        this.zoneCodeSet = zoneCodeSet;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    @Override
    public String toString() {
        // Nested ZoneCode entries print through the list's own toString, and null fields print as
        // the text null.
        return "CodeRecord{" +
                "title='" + title + '\'' +
                ", updated='" + updated + '\'' +
                ", id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", activationDate='" + activationDate + '\'' +
                ", expirationDate='" + expirationDate + '\'' +
                ", zoneCodeSet=" + zoneCodeSet +
                ", responseId=" + responseId +
                '}';
    }

    /**
     * Leaves every String and the list null and responseId 0 until setters or field writes fill
     * them.
     */
    public CodeRecord() {

    }

}
