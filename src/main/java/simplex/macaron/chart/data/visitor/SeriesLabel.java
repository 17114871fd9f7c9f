/*
 * Empty final class used as the parameter type of DatasetVisitor.visitLabel.
 */
package simplex.macaron.chart.data.visitor;

public final class SeriesLabel {
}
