/*
 * Empty final class used as the parameter type of DatasetVisitor.visitSeries.
 */
package simplex.macaron.chart.data.visitor;

public final class SeriesNode {
}
