/*
 * Empty final class used as the parameter type of DatasetVisitor.visitGroup.
 */
package simplex.macaron.chart.data.visitor;

public final class SeriesGroup {
}
