package chart.axis.option;

/**
 * Describes the logical position of ticks relative to the data points.
 *
 */
public enum TickPosition {
    /**
     * Tick will be placed between data points.
     */
    BETWEEN_TICKS,

    /**
     * Tick will be placed over data points.
     */
    ON_TICKS,

    /**
     * Tick will be placed over data points and padded a little.
     */
    ON_TICKS_PADDED;
}
