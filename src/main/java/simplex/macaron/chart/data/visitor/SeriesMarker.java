/*
 * Empty final class used as the parameter type of DatasetVisitor.visitMarker.
 */
package simplex.macaron.chart.data.visitor;

public final class SeriesMarker {
}
