/*
 * Declares one visit callback for each of four series element types.
 */
package simplex.macaron.chart.data.visitor;

public interface DatasetVisitor {
    void visitMarker(SeriesMarker marker);

    void visitLabel(SeriesLabel label);

    void visitSeries(SeriesNode node);

    void visitGroup(SeriesGroup group);
}
