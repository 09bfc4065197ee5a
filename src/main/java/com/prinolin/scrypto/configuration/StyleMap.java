/*
 * Holds the display style for one response type. The constructor copies type, colours, default
 * text, display duration, size and the auto-open flag from a ProductRef. The icon bitmap is
 * attached separately through setIcon and released through clearBitmap. Because the icon field is
 * transient, Gson leaves it out when the object is serialized.
 */
package com.prinolin.scrypto.configuration;

import android.graphics.Bitmap;

import app.model.ProductRef;

public class StyleMap {


    public Integer type;
    public String backgroundColor;
    public String defaultText;
    public Float displayDuration;
    public Integer displaySize;
    public Boolean autoOpenUrl;
    public String textColor;
    /**
     * Gson skips transient fields, so a StyleMap restored from JSON has a null icon until setIcon
     * is called again.
     */
    public transient Bitmap icon;

    public StyleMap(ProductRef pr) {
        this.type = pr.type;
        this.backgroundColor = pr.backgroundColor;
        this.textColor = pr.textColor;
        this.defaultText = pr.defaultText;
        this.displayDuration = pr.displayDuration;
        this.displaySize = pr.displaySize;
        this.autoOpenUrl = pr.autoOpenUrl;

    }

    /**
     * Recycles and drops the icon only when it is non-null and not yet recycled. Callers must not
     * draw the old bitmap after this call.
     */
    public void clearBitmap() {
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    public Boolean getAutoOpenUrl() {
        return autoOpenUrl;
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

    public Bitmap getIcon() {
        return icon;
    }

    public String getTextColor() {
        return textColor;
    }

    public Integer getType() {
        return type;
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

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setType(Integer type) {
        this.type = type;
    }


}
