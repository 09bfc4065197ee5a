package app.camera2;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates for display.
 */
public class DateUtils {

    public static String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
    }
}
