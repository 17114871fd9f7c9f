/*
 * Empty marker interface that declares no methods.
 */
package simplex.macaron.chart;

public interface ChartStateMarker {}
