/*
 * Lists calendar units from year down to millisecond, plus absolute time in milliseconds.
 */
package chart.axis.option;

/**
 * Enumerates calendar fields.
 * 
 */
public enum CalendarField {
    YEAR,
    QUARTER,
    MONTH,
    WEEK,
    WEEK_OF_YEAR,
    DAY,
    DAY_OF_WEEK,
    DAY_OF_WEEK_IN_MONTH,
    DAY_OF_YEAR,
    HOUR,
    MINUTE,
    SECOND,
    MILLISECOND,
    TIME_IN_MILLIS
}
