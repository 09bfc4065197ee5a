package app.camera2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * utility methods to manage dates
     */
    public static String describeAge(long seconds, Calendar calendar) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //today
        Calendar dayAgo = Calendar.getInstance();
        dayAgo.setTime(calendar.getTime());
        dayAgo.set(Calendar.HOUR_OF_DAY, 0);
        dayAgo.set(Calendar.MINUTE, 0);
        dayAgo.set(Calendar.SECOND, 0);
        dayAgo.set(Calendar.MILLISECOND, 0);

        //week
        Calendar weekAgo = (Calendar) calendar.clone();
        // This is seven days before calendar at the same time of day, not at midnight. On the 3rd
        // of a month, "This week" reaches back into the previous month.
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);

        //month
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        monthAgo.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

        // The first day of calendar's month at midnight. The other fields come from the current
        // time until they are overwritten.
        monthAgo.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        monthAgo.set(Calendar.HOUR_OF_DAY, 0);
        monthAgo.set(Calendar.MINUTE, 0);
        monthAgo.set(Calendar.SECOND, 0);
        monthAgo.set(Calendar.MILLISECOND, 0);

        //year
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        yearAgo.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        yearAgo.set(Calendar.HOUR_OF_DAY, 0);
        yearAgo.set(Calendar.MINUTE, 0);
        yearAgo.set(Calendar.SECOND, 0);
        yearAgo.set(Calendar.MILLISECOND, 0);

        // Checks run newest first, so the narrowest bucket wins. A time exactly on a boundary
        // falls into the next older bucket.
        if (seconds > dayAgo.getTime().getTime()) return "Today";
        else if (seconds > weekAgo.getTime().getTime()) return "This week";
        else if (seconds > monthAgo.getTime().getTime()) return "This month";
        else if (seconds > yearAgo.getTime().getTime()) return "This year";
        else
        {
            return "Older";
        }

    }

    public static Date parseDate(String d) {
        // A null input returns null without calling the parser.
        return d == null ? null : DateParser.parse(d);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance().format(date);
    }

}
