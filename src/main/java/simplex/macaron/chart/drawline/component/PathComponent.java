/*
 * A polyline with one draggable marker per vertex. Marker i and vertex i share a point set, so
 * placing or dragging a marker moves its vertex too. The polyline is the fixed item; its drag set
 * holds every marker value and every vertex, so dragging the line shifts the whole path. Markers
 * are registered in index order, which sets creation order and saved-point order. Styles come from
 * the chart's style collection, with one marker style shared by all markers.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.item.PointMarker;
import simplex.macaron.chart.drawline.item.PolylineItem;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.config.ElementCollection;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.value.ValueHolder;

/**
 * 抽象实线
 */

public class PathComponent extends AbstractDrawComponent {
    protected String getTypeName() {
        throw null;
    }

    private final ElementCollection pathFactory;
    private final simplex.macaron.chart.drawline.config.element.PathComponent pathShape;
    private final CircleComponent pathStyle;
    private final PointMarker[] lines;
    private final PolylineItem rootElement;
    /**
     * pointSets[i] ties marker i to vertex i.
     */
    private final PlotPointSet[] pointSets;

    public PathComponent(DrawLineContext context, DrawLineType drawLineType, int lineCount, ComponentArgument argument) {
        super(drawLineType, ComponentArrangeType.PLOT_DATA, argument);
        // getTypeName is called during construction to resolve the style; subclasses supply it.
        this.pathFactory = context.getStyle(ComponentArgument.resolveStyleName(argument, getTypeName()));
        this.pathShape = (simplex.macaron.chart.drawline.config.element.PathComponent) pathFactory.getElement("path");
        this.pathStyle = (CircleComponent) pathFactory.getAnchor(0);
        PolylineItem root = new PolylineItem(context);
        root.applyStyle(pathShape.getAttributes());
        this.rootElement = root;
        this.rootElement.setPointCount(lineCount);
        this.lines = new PointMarker[lineCount];
        for (int i = 0; i < lineCount; ++i) {
            PointMarker pp = new PointMarker(context);
            pp.applyStyle(pathStyle.getAttributes());
            lines[i] = pp;
            // Marker names use the style's name format with a 1-based index: marker 0 is formatted
            // with 1.
            lines[i].setName(String.format(pathStyle.getAttributes().getNameFormat(), i + 1));
        }
        // Every marker value and every vertex, so a drag on the polyline moves the path as one
        // piece.
        PlotPointSet plotPointSet = new PlotPointSet();
        for (int i = 0; i < lineCount; ++i) {
            plotPointSet.addAll(lines[i].getValueList());
        }
        plotPointSet.addAll(rootElement.getValueList());
        this.pointSets = new PlotPointSet[lineCount];
        for (int i = 0; i < lineCount; ++i) {
            this.pointSets[i] = new PlotPointSet();
            this.pointSets[i].add(new ValueHolder[]{lines[i].value, rootElement.points.get(i)});
        }
        // The polyline goes in before the markers, so a marker wins a hit test on the same spot,
        // and its markers are drawn after it.
        this.addFixedPoint(rootElement, plotPointSet);
        for (int i = 0; i < lineCount; ++i) {
            // The same set serves as element and drag points, so placing and dragging a marker
            // both move its vertex.
            addSelectablePoint(lines[i], pointSets[i], pointSets[i]);
        }
    }

    public void setLabelVisible(boolean visible) {
        this.rootElement.setClosed(visible);
    }

    @Override
    protected void applyStatus2(DrawComponentStatus status) {
        // The polyline is restyled for the status, and one marker style is shared by every marker.
        rootElement.applyConfig(pathShape.getStyle(status));
        {
            CircleComponent.CircleStyle style = pathStyle.getStyle(status);
            for (PointMarker si : lines) {
                si.applyConfig(style);
            }
        }
    }
}
