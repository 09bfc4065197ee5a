package app.observable.list;

import java.security.InvalidParameterException;
import java.util.Calendar;

/***
 * Represents a period of time between a start and an end point.
 */
public class TimeSpan implements Comparable {
    /***
     * The starting point in time.
     */
    public Calendar start;
    /***
     * The ending point in time.
     */
    public Calendar end;

    /**
     * Stores the given Calendar references; later changes to them change this span.
     */
    public TimeSpan(Calendar start, Calendar end){

        this.start = start;
        this.end = end;
    }

    /***
     * Creates a TimeSpan from a number of days.
     * @param value The number of days the timespan represents.
     * @return A TimeSpan.
     */
    public static TimeSpan fromDays(long value){
        Calendar start = Calendar.getInstance();
        // Both ends are epoch-relative, so totalMillis equals the requested length whatever the
        // time zone.
        start.setTimeInMillis(0);

        Calendar end = Calendar.getInstance();
        // e.g. 2 days gives 2 * 86,400,000 = 172,800,000 ms; values above about 1.07e11 days
        // overflow long.
        end.setTimeInMillis(value * 24L * 60L * 60L * 1000L);

        return new TimeSpan(start, end);
    }

    /***
     * Creates a TimeSpan from a number of milliseconds.
     * @param value The number of milliseconds the timespan represents.
     * @return A TimeSpan.
     */
    public static TimeSpan fromMillis(long value){
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(0);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(value);

        return new TimeSpan(start, end);
    }

    /***
     * Compares another object against this object.
     * @param comparisonObj Object to be compared.
     * @return A value indicating relation the params have to each other.
     */
    @Override
    public int compareTo(Object comparisonObj) {
        // Any non-TimeSpan, including null, gets InvalidParameterException rather than
        // ClassCastException.
        if(!(comparisonObj instanceof TimeSpan)){
            throw new InvalidParameterException("Argument is not a TimeSpan instance.");
        }
        TimeSpan comparison = (TimeSpan)comparisonObj;
        // Spans are ordered by length only; equal lengths with different starts compare as 0.
        Long totalMillis = totalMillis();
        Long comparisonMillis = comparison.totalMillis();

        return totalMillis.compareTo(comparisonMillis);
    }

    /**
     * Negative when end precedes start.
     */
    public long totalMillis(){
        Long startMillis = start.getTimeInMillis();
        Long endMillis = end.getTimeInMillis();
        return endMillis - startMillis;
    }

    /**
     * Zero-length span anchored at the epoch.
     */
    public TimeSpan(){
        this.start = Calendar.getInstance();
        this.start.setTimeInMillis(0);
        this.end = Calendar.getInstance();
        this.end.setTimeInMillis(0);
    }
}
