package app.camera2;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates for the settings (format) and for display (formatDate).
 */
public class DateUtils {

    public static String format(Date date) {
        return DateParser.format(date);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
    }

    public static Date parseDate(String text) {
        return DateUtils2.parseDate(text);
    }
}
