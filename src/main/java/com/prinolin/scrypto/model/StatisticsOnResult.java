/*
 * Holds one result category for statistics: a numeric code, a message, a count and an optional
 * text color. The color stays null when the three-argument constructor is used. Count has no
 * setter, so it is fixed at construction.
 */
package com.prinolin.scrypto.model;

public class StatisticsOnResult {

    public int code;
    public int count;
    public String message;
    public String textColor;

    public StatisticsOnResult(String message, int count, int code) {
        this.message = message;
        this.count = count;
        this.code = code;
    }

    public StatisticsOnResult(String message, String textColor, int count, int code) {
        this.message = message;
        this.count = count;
        this.code = code;
        this.textColor = textColor;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        // For code 2, message Valid and count 5 this yields M[2]:Valid / C:5; textColor is not
        // included.
        return "M[" + getCode() + "]:" + getMessage()
                + " / C:" + getCount();
    }
}
