/*
 * A shape defined by two corners: a frame item with start and end points, a top marker tied to
 * start and a bottom marker tied to end. The frame is the fixed item, and its drag set holds both
 * markers and the frame's own values, so dragging the frame moves everything. During creation the
 * first touch places top and start and the second places bottom and end. In the saved model, index
 * 0 is top and index 1 is bottom.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.item.PointMarker;
import simplex.macaron.chart.drawline.item.ShapeItem;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.config.ElementCollection;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.value.ValueHolder;

/**
 * 抽象图形类
 */

public class ShapeComponent extends AbstractDrawComponent {
    protected String getTypeName() {
        throw null;
    }

    private final ElementCollection props;
    private final simplex.macaron.chart.drawline.config.element.ShapeComponent shapeStyle;
    private final CircleComponent topStyle;
    private final CircleComponent bottomStyle;
    private final ShapeItem frame;
    private final PointMarker topLine;
    private final PointMarker bottomLine;
    private final PlotPointSet topPoints;
    private final PlotPointSet bottomPoints;

    public ShapeComponent(DrawLineContext context, DrawLineType drawLineType, ComponentArgument argument) {
        super(drawLineType, ComponentArrangeType.PLOT_DATA, argument);
        // getTypeName is called here, so the subclass override decides which style collection is
        // loaded.
        this.props = context.getStyle(ComponentArgument.resolveStyleName(argument, getTypeName()));
        this.shapeStyle = (simplex.macaron.chart.drawline.config.element.ShapeComponent) props.getElement("shape");
        // Anchor 0 styles the top marker and anchor 1 the bottom marker.
        this.topStyle = (CircleComponent) props.getAnchor(0);
        this.bottomStyle = (CircleComponent) props.getAnchor(1);
        ShapeItem shape = new ShapeItem(context);
        shape.applyStyle(shapeStyle.getAttributes());
        this.frame = shape;
        PointMarker topLine = new PointMarker(context);
        topLine.applyStyle(topStyle.getAttributes());
        this.topLine = topLine;
        PointMarker bottomLine = new PointMarker(context);
        bottomLine.applyStyle(bottomStyle.getAttributes());
        this.bottomLine = bottomLine;
        // Everything the frame drag moves: both marker values plus the frame's values.
        PlotPointSet plotPointSet = new PlotPointSet();
        plotPointSet.addAll(this.topLine.getValueList());
        plotPointSet.addAll(this.bottomLine.getValueList());
        plotPointSet.addAll(this.frame.getValueList());
        this.topPoints = new PlotPointSet();
        // The top marker and frame.start move together when the top marker is placed or dragged.
        this.topPoints.add(new ValueHolder[]{this.topLine.value, this.frame.start});
        this.bottomPoints = new PlotPointSet();
        // The bottom marker and frame.end move together in the same way.
        this.bottomPoints.add(new ValueHolder[]{this.bottomLine.value, this.frame.end});
        this.addFixedPoint(frame, plotPointSet);
        // Top is registered before bottom, so it is filled first while creating and saved first in
        // the model.
        addSelectablePoint(this.topLine, topPoints, topPoints);
        addSelectablePoint(this.bottomLine, bottomPoints, bottomPoints);
    }

    @Override
    protected void applyStatus2(DrawComponentStatus status) {
        // Frame and both markers each take their own style for the new status.
        frame.applyConfig(shapeStyle.getStyle(status));
        topLine.applyConfig(topStyle.getStyle(status));
        bottomLine.applyConfig(bottomStyle.getStyle(status));
    }
}
