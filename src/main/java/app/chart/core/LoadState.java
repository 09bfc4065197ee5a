package app.chart.core;

/**
 * Whether the host of a plot has finished loading.
 */
public enum LoadState {
    LOADING, LOADED
}
