/*
 * Holds a user's id, email, imei string, an optional company id and fourteen boolean switches as
 * mutable data with getters, setters and toString. Thirteen of the switches are set by the full
 * constructor; deviceSupported is not among its parameters and starts true, so it changes only
 * through setDeviceSupported or a field write. Config holds one User, and nothing here checks or
 * derives any value.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

public class User {

    public int id;
    public String email;
    public String imei;
    /**
     * Boxed Integer so a user can have no company; getCompanyId returns null then, and unboxing it
     * into int throws NullPointerException.
     */
    public Integer companyId;
    /**
     * The initialiser runs before either constructor body, so both constructors leave it true; the
     * no-arg constructor therefore yields false for every other flag but true here.
     */
    public boolean deviceSupported = true;
    public boolean history;
    public boolean statistics;
    public boolean contact;
    public boolean support;
    public boolean feedback;
    public boolean sampleMaterial;
    public boolean debugSettings;
    public boolean finalResult;
    public boolean zoneResults;
    public boolean debugResults;
    public boolean imageUpload;
    public boolean gpsReminderOn;
    public boolean showProductVersion;

    /**
     * Thirteen boolean arguments follow companyId in a fixed order with no names at the call site,
     * so swapping two of them, such as finalResult and zoneResults, compiles and silently sets the
     * wrong switches.
     */
    public User(int id, String email, String imei, Integer companyId, boolean history, boolean statistics, boolean contact, boolean support, boolean feedback, boolean sampleMaterial, boolean debugSettings, boolean finalResult, boolean zoneResults, boolean debugResults, boolean imageUpload, boolean gpsReminderOn, boolean showProductVersion) {
        this.id = id;
        this.email = email;
        this.imei = imei;
        this.companyId = companyId;
        this.history = history;
        this.statistics = statistics;
        this.contact = contact;
        this.support = support;
        this.feedback = feedback;
        this.sampleMaterial = sampleMaterial;
        this.debugSettings = debugSettings;
        this.finalResult = finalResult;
        this.zoneResults = zoneResults;
        this.debugResults = debugResults;
        this.imageUpload = imageUpload;
        this.gpsReminderOn = gpsReminderOn;
        this.showProductVersion = showProductVersion;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public boolean isContact() {
        return contact;
    }

    public boolean isDebugResults() {
        return debugResults;
    }

    public boolean isDebugSettings() {
        return debugSettings;
    }

    /**
     * Reads the one flag the constructors never assign; it is false only after
     * setDeviceSupported(false) or a direct field write.
     */
    public boolean isDeviceSupported() {
        return deviceSupported;
    }

    public boolean isFeedback() {
        return feedback;
    }

    public boolean isFinalResult() {
        return finalResult;
    }

    public boolean isGpsReminderOn() {
        return gpsReminderOn;
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isImageUpload() {
        return imageUpload;
    }

    public boolean isSampleMaterial() {
        return sampleMaterial;
    }

    public boolean isShowProductVersion() {
        return showProductVersion;
    }

    public boolean isStatistics() {
        return statistics;
    }

    public boolean isSupport() {
        return support;
    }

    public boolean isZoneResults() {
        return zoneResults;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public void setDebugResults(boolean debugResults) {
        this.debugResults = debugResults;
    }

    public void setDebugSettings(boolean debugSettings) {
        this.debugSettings = debugSettings;
    }

    public void setDeviceSupported(boolean deviceSupported) {
        this.deviceSupported = deviceSupported;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    public void setFinalResult(boolean finalResult) {
        this.finalResult = finalResult;
    }

    public void setGpsReminderOn(boolean gpsReminderOn) {
        this.gpsReminderOn = gpsReminderOn;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUpload(boolean imageUpload) {
        this.imageUpload = imageUpload;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSampleMaterial(boolean sampleMaterial) {
        this.sampleMaterial = sampleMaterial;
    }

    public void setShowProductVersion(boolean showProductVersion) {
        this.showProductVersion = showProductVersion;
    }

    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setZoneResults(boolean zoneResults) {
        this.zoneResults = zoneResults;
    }

    @Override
    public String toString() {
        // Prints every field, including email and imei as stored; companyId prints as null when
        // absent.
        return "User{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", imei='" + imei + '\'' +
                ", companyId=" + companyId +
                ", deviceSupported=" + deviceSupported +
                ", history=" + history +
                ", statistics=" + statistics +
                ", contact=" + contact +
                ", support=" + support +
                ", feedback=" + feedback +
                ", sampleMaterial=" + sampleMaterial +
                ", debugSettings=" + debugSettings +
                ", finalResult=" + finalResult +
                ", zoneResults=" + zoneResults +
                ", debugResults=" + debugResults +
                ", imageUpload=" + imageUpload +
                ", gpsReminderOn=" + gpsReminderOn +
                ", showProductVersion=" + showProductVersion +
                '}';
    }

    /**
     * Leaves id 0, the strings and companyId null, deviceSupported true and all other flags false.
     */
    public User() {

    }

}
