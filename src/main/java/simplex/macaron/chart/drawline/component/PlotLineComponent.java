/*
 * Abstract base for a single-value line drawing, horizontal for HORIZONTAL_LINE and vertical for
 * any other type. It builds a value line, an axis marker, a plot marker and one circle anchor,
 * styled from the group that the subclass's model key selects. All of their values go into one
 * PlotPointSet, so dragging any of them moves the whole drawing. The plot marker is hidden at
 * first, shown on press and hidden again at drag end.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.Orientation;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.drag.DragContext;
import simplex.macaron.chart.drawline.drag.DragListener;
import simplex.macaron.chart.drawline.drag.PointSetDragHandler;
import simplex.macaron.chart.drawline.item.ChartItem;
import simplex.macaron.chart.drawline.item.LabelledLine;
import simplex.macaron.chart.drawline.item.PointMarker;
import simplex.macaron.chart.drawline.item.ValueLine;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.config.ElementCollection;
import simplex.macaron.chart.drawline.config.element.BoxComponent;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.config.element.LineComponent;

public abstract class PlotLineComponent extends AbstractDrawComponent {
    private final ElementCollection plotGroupStyle;
    private final LineComponent lineStyle;
    private final BoxComponent axisMarkerStyle;
    private final BoxComponent plotMarkerStyle;
    private final CircleComponent pointStyle;
    private final ValueLine lineController;
    private final LabelledLine axisMarker;
    private final LabelledLine plotMarker;
    private final PointMarker pointController;
    private final PlotPointSet plotPoints;

    /**
     * Called from the constructor before any subclass field initializers run, so an implementation
     * should return a value that does not depend on its own instance fields, such as a constant.
     */
    protected abstract String getModelKey();

    protected PlotLineComponent(DrawLineContext ctx,
                                DrawLineType type,
                                ComponentArgument argument) {
        super(type,
                type == DrawLineType.HORIZONTAL_LINE ? ComponentArrangeType.PLOT_HORIZONTAL
                        : ComponentArrangeType.PLOT_VERTICAL,
                argument);

        // No cast is needed here, since the resolved style only has to be an ElementCollection.
        // The element and anchor casts below still throw ClassCastException on a mismatched type.
        plotGroupStyle = ctx.getStyle(
                ComponentArgument.resolveStyleName(argument, getModelKey()));

        lineStyle = (LineComponent) plotGroupStyle.getElement("line");
        axisMarkerStyle = (BoxComponent) plotGroupStyle.getElement("axisMarker");
        plotMarkerStyle = (BoxComponent) plotGroupStyle.getElement("plotMarker");
        pointStyle = (CircleComponent) plotGroupStyle.getAnchor(0);

        var orientation = type == DrawLineType.HORIZONTAL_LINE
                ? Orientation.HORIZONTAL : Orientation.VERTICAL;

        var line = new ValueLine(ctx, orientation);
        line.applyStyle(lineStyle.getAttributes());
        lineController = line;

        var axis = new LabelledLine(ctx, orientation, 0);
        axis.applyStyle(axisMarkerStyle.getAttributes());
        axisMarker = axis;

        var plot = new LabelledLine(ctx, orientation, 1);
        plot.applyStyle(plotMarkerStyle.getAttributes());
        plotMarker = plot;
        // Starts hidden; PlotLineDragHandler shows it on press.
        plotMarker.setVisible(false);

        var pt = new PointMarker(ctx);
        pt.applyStyle(pointStyle.getAttributes());
        pointController = pt;

        // One shared set holds every value of all four items, and each item is registered with
        // this same set as its drag group.
        plotPoints = new PlotPointSet();
        plotPoints.addAll(lineController.getValueList());
        plotPoints.addAll(axisMarker.getValueList());
        plotPoints.addAll(plotMarker.getValueList());
        plotPoints.addAll(pointController.getValueList());

        addFixedPoint(lineController, plotPoints);
        addFixedPoint(axisMarker, plotPoints);
        addFixedPoint(plotMarker, plotPoints);
        addSelectablePoint(pointController, plotPoints, plotPoints);
    }

    /**
     * Reads the anchor's value, which setPlotRange moves together with every other point.
     */
    public ChartPoint getRange() {
        return pointController.getValue();
    }

    /**
     * Sets every point in the shared set to the given point, so the line, both markers and the
     * anchor all move to that value at once.
     */
    public void setPlotRange(ChartPoint range) {
        plotPoints.setAll(range);
    }

    public void setAxisMarkerListener(LabelledLine.NumberFormatter formatter) {
        axisMarker.setNumberFormatter(formatter);
    }

    public void setPlotMarkerListener(LabelledLine.NumberFormatter formatter) {
        plotMarker.setNumberFormatter(formatter);
    }

    @Override
    protected void applyStatus(DrawComponentStatus status) {
        lineController.applyConfig(lineStyle.getStyle(status));
        axisMarker.applyConfig(axisMarkerStyle.getStyle(status));
        plotMarker.applyConfig(plotMarkerStyle.getStyle(status));
        pointController.applyConfig(pointStyle.getStyle(status));
    }

    // the plot marker is shown only while the point is pressed
    protected class PlotLineDragHandler extends PointSetDragHandler {
        PlotLineDragHandler(PlotPointSet group) {
            super(group);
        }

        @Override
        public void onDragEnd(DragContext ctx, ChartPoint from, ChartPoint to) {
            super.onDragEnd(ctx, from, to);
            plotMarker.setVisible(false);
        }

        @Override
        public void onPress(DragContext ctx, ChartPoint pos) {
            super.onPress(ctx, pos);
            plotMarker.setVisible(true);
        }
    }

    @Override
    protected DragListener createDragController(ChartItem item) {
        // Each item gets a PlotLineDragHandler over the drag set registered for it, so every
        // item's press and drag end go through the plot-marker toggling.
        return new PlotLineDragHandler(elementPointSets.get(item).dragPoints);
    }
}
