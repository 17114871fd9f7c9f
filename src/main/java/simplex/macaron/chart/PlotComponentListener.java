/*
 * Adds nothing to PlotChangeListener; it only gives that callback a separate type.
 */
package simplex.macaron.chart;

public interface PlotComponentListener extends PlotChangeListener {}
