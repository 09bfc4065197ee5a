package app.camera2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as stored in the settings and sent in the config XML: "yyyy-MM-dd HH:mm:ss", or a plain
 * "yyyy-MM-dd".
 */
public class DateParser {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String format(Date date) {
        return date == null ? null : new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(text.trim());
            } catch (ParseException e2) {
                return null;
            }
        }
    }
}
