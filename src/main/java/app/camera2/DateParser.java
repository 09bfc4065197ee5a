package app.camera2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as stored in the settings and sent in the config XML: "yyyy-MM-dd HH:mm:ss". Reading also
 * takes a plain "yyyy-MM-dd".
 */
public class DateParser {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String[] READ_PATTERNS = {PATTERN, "yyyy-MM-dd"};

    public static String format(Date date) {
        return date == null ? null : new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * Null when the text is null or in none of the forms.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : READ_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
