/*
 * Selects which of three plot regions bounds and clips a drawing component.
 */
package simplex.macaron.chart.drawline;

public enum ComponentArrangeType {
    PLOT_DATA,
    PLOT_HORIZONTAL,
    PLOT_VERTICAL,
}
