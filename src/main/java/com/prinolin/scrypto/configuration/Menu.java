/*
 * Holds the menu and result-display flags of a configuration. The Boolean fields can be null and
 * so have three states, while the boolean fields default to false. isFinalResultDisplayed is the
 * only method that combines fields; the others simply get and set.
 */
package com.prinolin.scrypto.configuration;

public class Menu {
    public Boolean finalResult;
    public Boolean zoneResult;
    public Boolean debugResult;
    public Boolean showProductVersion;
    public Boolean imageUpload;
    public boolean history;
    public boolean statistics;
    public boolean feedback;
    public boolean contact;
    public boolean sample;
    public boolean menuPresent;
    public boolean support;
    public boolean debugSettings;

    public Boolean getDebugResult() {
        return debugResult;
    }

    public Boolean getFinalResult() {
        return finalResult;
    }

    ;

    public Boolean getImageUpload() {
        return imageUpload;
    }

    public Boolean getZoneResult() {
        return zoneResult;
    }

    public boolean isContact() {
        return contact;
    }


    public boolean isDebugSettings() {
        return debugSettings;
    }

    ;

    public boolean isFeedback() {
        return feedback;
    }


    /**
     * A null finalResult means shown; otherwise a true zoneResult or debugResult hides it, and
     * otherwise finalResult decides. Example: finalResult true, zoneResult null and debugResult
     * true gives false; finalResult false with both others null gives false.
     */
    public boolean isFinalResultDisplayed() {
        if (finalResult == null)
            return true;
        return !Boolean.TRUE.equals(zoneResult) && !Boolean.TRUE.equals(debugResult) ? finalResult : false;
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isMenuPresent() {
        return menuPresent;
    }


    public boolean isSample() {
        return sample;
    }

    public Boolean isShowProductVersion() {
        return showProductVersion;
    }

    public boolean isStatistics() {
        return statistics;
    }

    public boolean isSupport() {
        return support;
    }


    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public void setDebugResult(Boolean debugResult) {
        this.debugResult = debugResult;
    }

    ;

    public void setDebugSettings(boolean debugSettings) {
        this.debugSettings = debugSettings;
    }

    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    public void setFinalResult(Boolean finalResult) {
        this.finalResult = finalResult;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public void setImageUpload(Boolean imageUpload) {
        this.imageUpload = imageUpload;
    }

    public void setMenuPresent(boolean menuPresent) {
        this.menuPresent = menuPresent;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }


    public void setShowProductVersion(Boolean showProductVersion) {
        this.showProductVersion = showProductVersion;
    }

    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public void setZoneResult(Boolean zoneResult) {
        this.zoneResult = zoneResult;
    }
}
