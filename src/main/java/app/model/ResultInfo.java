/*
 * Records an operation outcome: a date, text, code, size and success flag, all set by the
 * constructor.
 */
package app.model;

import app.util.StringUtils;

import java.util.Date;

public class ResultInfo {

    public String resultText;

    public int code;
    public boolean success;
    public int size;
    public Date date;

    public ResultInfo(Date date, String text, int code, int res, int size, boolean success) {
        this.date = date;
        this.resultText = text;
        this.code = code;
        this.size = size;
        this.success = success;
    }


    @Override
    public String toString() {
        // Appends the bracketed date, the text and the code; size and success do not appear in the
        // output.
        StringBuilder bf = StringUtils.newBuilderFrom("Results : ");
        bf.append("[");
        bf.append(this.date);
        bf.append("]");
        bf.append(" / ").append(this.resultText);
        bf.append(" / Code :").append(this.code);
        return bf.toString();
    }
}
