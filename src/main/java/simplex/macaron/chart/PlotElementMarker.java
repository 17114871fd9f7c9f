package simplex.macaron.chart;

/**
 * Marks an element of a plot (an axis) that callers look up by plot name and index.
 */
public interface PlotElementMarker {}
