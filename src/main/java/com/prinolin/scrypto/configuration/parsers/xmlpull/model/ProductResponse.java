/*
 * Holds one product response: an integer type, text, a URL, an image-upload flag and a JPEG
 * quality number, with getters, setters and toString.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

public class ProductResponse {

    public int type;
    public String text;
    public String url;
    /**
     * Two getters read this flag, getImageUpload and isImageUpload, and both return the same
     * value.
     */
    public boolean imageUpload;
    /**
     * Stored as given with no range check; the no-arg constructor leaves it 0.
     */
    public int jpegQuality;

    public ProductResponse(int type, String text, String url, boolean imageUpload, int jpegQuality) {
        this.type = type;
        this.text = text;
        this.url = url;
        this.imageUpload = imageUpload;
        this.jpegQuality = jpegQuality;
    }

    public boolean getImageUpload() {
        return imageUpload;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isImageUpload() {
        return imageUpload;
    }

    public void setImageUpload(boolean imageUpload) {
        this.imageUpload = imageUpload;
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ProductResponse{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", imageUpload=" + imageUpload +
                ", jpegQuality=" + jpegQuality +
                '}';
    }

    /**
     * Leaves type and jpegQuality 0, text and url null and imageUpload false.
     */
    public ProductResponse() {

    }
}
