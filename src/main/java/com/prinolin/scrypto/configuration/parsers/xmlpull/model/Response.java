/*
 * Holds display settings for one response: type, default text, icon link, type and size,
 * background and text colours, display duration and size, and an auto-open-URL flag. Every field
 * uses a boxed type, so each can be null, and toString prints missing values as null; ResponseSet
 * groups these objects in its list.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

public class Response {

    /**
     * Boxed Integer, Float and Boolean fields allow an absent value; code that unboxes one, for
     * example assigning getType() to an int, throws NullPointerException when it is null.
     */
    public Integer type;
    public String defaultText;
    public String iconLink;
    public String iconType;
    public Integer iconSize;
    public String backgroundColor;
    public String textColor;
    public Float displayDuration;
    public Integer displaySize;
    public Boolean autoOpenUrl;

    /**
     * type and iconSize arrive as int and are autoboxed, so this constructor never stores null in
     * them, while displayDuration, displaySize and autoOpenUrl may be passed as null.
     */
    public Response(int type, String defaultText, String iconLink, String iconType, int iconSize, String backgroundColor, String textColor, Float displayDuration, Integer displaySize, Boolean autoOpenUrl) {
        this.type = type;
        this.defaultText = defaultText;
        this.iconLink = iconLink;
        this.iconType = iconType;
        this.iconSize = iconSize;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.displayDuration = displayDuration;
        this.displaySize = displaySize;
        this.autoOpenUrl = autoOpenUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public Float getDisplayDuration() {
        return displayDuration;
    }

    public Integer getDisplaySize() {
        return displaySize;
    }

    public String getIconLink() {
        return iconLink;
    }

    public Integer getIconSize() {
        return iconSize;
    }

    public String getIconType() {
        return iconType;
    }

    public String getTextColor() {
        return textColor;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the Boolean itself, which may be null; using it directly as an if condition unboxes
     * it and throws when unset.
     */
    public Boolean isAutoOpenUrl() {
        return autoOpenUrl;
    }

    public void setAutoOpenUrl(Boolean autoOpenUrl) {
        this.autoOpenUrl = autoOpenUrl;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setDisplayDuration(Float displayDuration) {
        this.displayDuration = displayDuration;
    }

    public void setDisplaySize(Integer displaySize) {
        this.displaySize = displaySize;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setIconSize(Integer iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Takes an int, so this setter cannot clear type back to null; only a direct write to the
     * public field can.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Response{" +
                "type=" + type +
                ", defaultText='" + defaultText + '\'' +
                ", iconLink='" + iconLink + '\'' +
                ", iconType='" + iconType + '\'' +
                ", iconSize=" + iconSize +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", textColor='" + textColor + '\'' +
                ", displayDuration=" + displayDuration +
                ", displaySize=" + displaySize +
                ", autoOpenUrl=" + autoOpenUrl +
                '}';
    }

    /**
     * Leaves every field null, unlike the full constructor, which always sets type and iconSize.
     */
    public Response() {

    }

}
