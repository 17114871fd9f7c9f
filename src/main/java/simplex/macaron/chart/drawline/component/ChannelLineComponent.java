/*
 * Builds an editable channel drawing from three segments (a trend line, a channel line and a
 * connecting line between them) and three circle anchors, all styled from one
 * ChannelLineAttributes group. The items' point values are grouped into PlotPointSets, so dragging
 * an anchor moves the line ends attached to it, while dragging a line moves a larger group. The
 * channel line's start is recomputed by updateChannelGeometry from the trend line and the channel
 * end when creation completes, after a model is applied, and during some drags.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.drag.DragContext;
import simplex.macaron.chart.drawline.drag.DragListener;
import simplex.macaron.chart.drawline.drag.PointSetDragHandler;
import simplex.macaron.chart.drawline.item.BaseChartItem;
import simplex.macaron.chart.drawline.item.ChartItem;
import simplex.macaron.chart.drawline.item.PointMarker;
import simplex.macaron.chart.drawline.item.SegmentItem;
import simplex.macaron.chart.drawline.item.ValueSource;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.config.element.ExtendLineComponent;
import simplex.macaron.chart.drawline.config.annotation.ChannelLineAttributes;

public class ChannelLineComponent extends AbstractDrawComponent {

    private final ChannelLineAttributes channelGroupStyle;

    private final ExtendLineComponent trendLineStyle;
    private final ExtendLineComponent channelLineStyle;
    private final ExtendLineComponent connectLineStyle;

    private final CircleComponent trendPointStyle;
    private final CircleComponent channelPointStyle;
    private final CircleComponent connectPointStyle;

    private final SegmentItem trendLineController;
    private final SegmentItem channelLineController;
    private final SegmentItem connectLineController;

    private final PointMarker trendPointController;
    private final PointMarker channelPointController;
    private final PointMarker connectPointController;

    /**
     * Three anchor groups: each holds one anchor's value plus the line ends that sit on that
     * anchor, and is the set that anchor drags.
     */
    private final PlotPointSet trendPoints;
    private final PlotPointSet channelPoints;
    private final PlotPointSet connectPoints;

    public ChannelLineComponent(DrawLineContext ctx, ComponentArgument argument) {
        super(DrawLineType.CHANNEL_LINE, ComponentArrangeType.PLOT_DATA, argument);

        // The resolved style must be a ChannelLineAttributes, and the element and anchor casts
        // below must match too, or the constructor throws ClassCastException.
        channelGroupStyle = (ChannelLineAttributes) ctx.getStyle(
                ComponentArgument.resolveStyleName(argument, "channelLine"));

        trendLineStyle = (ExtendLineComponent) channelGroupStyle.getElement("trendLine");
        channelLineStyle = (ExtendLineComponent) channelGroupStyle.getElement("channelLine");
        connectLineStyle = (ExtendLineComponent) channelGroupStyle.getElement("connectLine");

        // Anchor styles are taken by index: 0 for the trend point, 1 for the channel point, 2 for
        // the connect point.
        trendPointStyle = (CircleComponent) channelGroupStyle.getAnchor(0);
        channelPointStyle = (CircleComponent) channelGroupStyle.getAnchor(1);
        connectPointStyle = (CircleComponent) channelGroupStyle.getAnchor(2);

        var trendLine = new SegmentItem(ctx);
        trendLine.applyStyle(trendLineStyle.getAttributes());
        trendLineController = trendLine;

        var channelLine = new SegmentItem(ctx);
        channelLine.applyStyle(channelLineStyle.getAttributes());
        channelLineController = channelLine;

        var connectLine = new SegmentItem(ctx);
        connectLine.applyStyle(connectLineStyle.getAttributes());
        connectLineController = connectLine;

        var pt0 = new PointMarker(ctx);
        pt0.applyStyle(trendPointStyle.getAttributes());
        trendPointController = pt0;

        var pt1 = new PointMarker(ctx);
        pt1.applyStyle(channelPointStyle.getAttributes());
        channelPointController = pt1;

        var pt2 = new PointMarker(ctx);
        pt2.applyStyle(connectPointStyle.getAttributes());
        connectPointController = pt2;

        // Group dragged by the trend line: both trend-side anchors, both trend line ends, and the
        // connect line's start, which sits on the channel anchor.
        PlotPointSet tp = new PlotPointSet();
        tp.addAll(trendPointController.getValueList());
        tp.addAll(channelPointController.getValueList());
        tp.addAll(trendLineController.getValueList());
        tp.add(connectLineController.start);

        // Group dragged by the channel line: the connect anchor, the channel line's values and the
        // connect line's end.
        PlotPointSet cp = new PlotPointSet();
        cp.addAll(connectPointController.getValueList());
        cp.addAll(channelLineController.getValueList());
        cp.add(connectLineController.end);

        // Every value of all six items, so dragging the connect line shifts the whole drawing.
        PlotPointSet all = new PlotPointSet();
        all.addAll(trendPointController.getValueList());
        all.addAll(channelPointController.getValueList());
        all.addAll(trendLineController.getValueList());
        all.addAll(connectPointController.getValueList());
        all.addAll(channelLineController.getValueList());
        all.addAll(connectLineController.getValueList());

        trendPoints = new PlotPointSet();
        trendPoints.add(trendPointController.value, trendLineController.start);

        channelPoints = new PlotPointSet();
        // The channel anchor carries both the trend line's end and the connect line's start, so
        // moving it keeps the connect line attached to the trend line's end.
        channelPoints.add(channelPointController.value, trendLineController.end, connectLineController.start);

        connectPoints = new PlotPointSet();
        connectPoints.add(connectPointController.value, channelLineController.end, connectLineController.end);

        addFixedPoint(connectLineController, all);
        addFixedPoint(trendLineController, tp);
        addFixedPoint(channelLineController, cp);

        // each anchor moves its own point set
        addSelectablePoint(trendPointController, trendPoints, trendPoints);
        addSelectablePoint(channelPointController, channelPoints, channelPoints);
        addSelectablePoint(connectPointController, connectPoints, connectPoints);
    }

    /**
     * Makes the channel line parallel to the trend line and of equal length by offsetting the
     * channel end by the trend vector (trend start minus trend end). Example: a trend line from
     * (0,10) to (4,14) gives the vector (-4,-4), so a channel end at (4,20) yields a channel start
     * of (0,16). If any of the three points is null, the method returns without changing anything.
     */
    private void updateChannelGeometry() {
        ChartPoint tps = trendLineController.getStart();
        ChartPoint tpe = trendLineController.getEnd();
        ChartPoint cpe = channelLineController.getEnd();

        if (tps == null || tpe == null || cpe == null) {
            return;
        }
        ChartPoint trend = tps.minus(tpe);
        ChartPoint channel = cpe.offset(trend.xValue, trend.yValue);
        channelLineController.setStart(channel);
    }

    @Override
    protected boolean isComplete(DrawLineContext ctx) {
        // Counts editable elements that already hold a value; with fewer than two, creation cannot
        // finish yet.
        int complete = 0;
        for (ChartItem elem : editableElements) {
            if (!elem.isEmpty()) {
                complete++;
            }
        }
        if (complete < 2) {
            return false;
        }
        // Derives the channel offset from the horizontal range. With the range [100, 200] and a
        // margin ratio of 0.1, widthDistance is (100 - 200) * 0.1 = -10.
        var range = ctx.getHorizontalRange();
        double minimum = range[0];
        double maximum = range[1];

        var widthRatio = channelGroupStyle.getChannelLineMarginRatio();
        var widthDistance = (minimum - maximum) * widthRatio;

        var endPoint = trendLineController.getEnd();

        double offsetY;
        // place the channel on the side away from the middle of the range
        if (endPoint.yValue >= (minimum + maximum) / 2.0) {
            offsetY = -widthDistance;
        } else {
            offsetY = widthDistance;
        }
        // Trace: a trend end at y 180 is at or above the midpoint 150, so offsetY is 10 and the
        // connect anchor, channel end and connect end all move to y 190. A trend end at y 120
        // gives offsetY -10 and y 110. The channel start then follows from updateChannelGeometry.
        connectPoints.setAll(endPoint.offset(0.0, offsetY));
        updateChannelGeometry();
        return true;
    }

    @Override
    protected void applyStatus2(DrawComponentStatus status) {
        // Base status handling runs first. The connect line is then shown only while creating or
        // selecting, and hidden when idle or for any other status.
        super.applyStatus2(status);
        boolean visible;
        BaseChartItem rs;
        switch (status) {
            case CREATING:
            case SELECTING:
                rs = connectLineController;
                visible = true;
                break;
            case IDLE:
            default:
                rs = connectLineController;
                visible = false;
        }
        rs.setVisible(visible);
    }

    @Override
    public boolean onTouch(DragContext ctx) {
        // With channel-anchor magnetism on, every touch, including one on the connect anchor, goes
        // straight to the base handling.
        if (channelGroupStyle.isEnableChannelAnchorMagnetic()) {
            return super.onTouch(ctx);
        }
        var p = ctx.getPosition();
        // ignore touches on the connect anchor
        if (p == connectPointController) {
            // An identity comparison: only the connect anchor object itself is rejected, returning
            // false without calling the base handler.
            return false;
        }
        return super.onTouch(ctx);
    }

    @Override
    public boolean applyModel(DrawLineContext ctx, DrawLineComponentModel model) {
        // The channel start is recomputed only after the base class accepts the model; a rejected
        // model returns false with no recomputation.
        if (super.applyModel(ctx, model)) {
            updateChannelGeometry();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void applyStatus(DrawComponentStatus status) {
        trendLineController.applyConfig(trendLineStyle.getStyle(status));
        channelLineController.applyConfig(channelLineStyle.getStyle(status));
        connectLineController.applyConfig(connectLineStyle.getStyle(status));

        trendPointController.applyConfig(trendPointStyle.getStyle(status));
        channelPointController.applyConfig(channelPointStyle.getStyle(status));
        connectPointController.applyConfig(connectPointStyle.getStyle(status));
    }

    @Override
    protected DragListener createDragController(ChartItem item) {
        // Each item's handler drags the point set registered for it in elementPointSets. After
        // every drag step and at drag end, when the dragged position is a ValueSource, the channel
        // start is recomputed so the channel line stays parallel to the trend line.
        return new PointSetDragHandler(elementPointSets.get(item).dragPoints) {
            @Override
            public void onDrag(DragContext ctx, ChartPoint from, ChartPoint to) {
                super.onDrag(ctx, from, to);
                if (ctx.getPosition() instanceof ValueSource) {
                    updateChannelGeometry();
                }
            }

            @Override
            public void onDragEnd(DragContext ctx, ChartPoint start, ChartPoint end) {
                super.onDragEnd(ctx, start, end);
                if (ctx.getPosition() instanceof ValueSource) {
                    updateChannelGeometry();
                }

            }
        };
    }
}
