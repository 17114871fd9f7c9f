/*
 * Builds a trend line drawing from one style group: a line element and two circular anchors, each
 * bound to its own renderer. The values of all three renderers are registered together as one
 * fixed set. Each handle is registered with a set that pairs its value with the matching end of
 * the line, so moving a handle through that set carries the line end with it. Status changes
 * restyle all three renderers from the same group.
 */
package simplex.macaron.chart.drawline.component;

import simplex.macaron.chart.drawline.ComponentArrangeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.PlotPointSet;
import simplex.macaron.chart.drawline.item.PointMarker;
import simplex.macaron.chart.drawline.item.SegmentItem;
import simplex.macaron.chart.drawline.model.ComponentArgument;
import simplex.macaron.chart.drawline.config.ElementCollection;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.config.element.ExtendLineComponent;

// 线条组件，支持两个起始控制点的拖拽。
public class TrendLineComponent extends AbstractDrawComponent {
    private final ElementCollection group;
    private final ExtendLineComponent lineElement;
    private final CircleComponent startHandle;
    private final CircleComponent endHandle;

    private final SegmentItem lineRenderer;
    private final PointMarker startRenderer;
    private final PointMarker endRenderer;

    private final PlotPointSet startPoints;
    private final PlotPointSet endPoints;

    /**
     * 初始化趋势线的样式与渲染器。
     */
    public TrendLineComponent(DrawLineContext ctx, ComponentArgument arg) {
        super(DrawLineType.TREND_LINE, ComponentArrangeType.PLOT_DATA, arg);
        // 读取分组、线条、控制点的样式
        group = ctx.getStyle(ComponentArgument.resolveStyleName(arg, "trendLine"));
        // The casts assume the group's "line" element and anchors 0 and 1 have these types; a
        // style with other types fails here with a ClassCastException.
        lineElement = (ExtendLineComponent) group.getElement("line");
        startHandle = (CircleComponent) group.getAnchor(0);
        endHandle = (CircleComponent) group.getAnchor(1);
        // 初始化内联组件渲染器
        lineRenderer = new SegmentItem(ctx);
        lineRenderer.applyStyle(lineElement.getAttributes());
        startRenderer = new PointMarker(ctx);
        startRenderer.applyStyle(startHandle.getAttributes());
        endRenderer = new PointMarker(ctx);
        endRenderer.applyStyle(endHandle.getAttributes());

        PlotPointSet allPoints = new PlotPointSet();
        allPoints.addAll(startRenderer.getValueList());
        allPoints.addAll(endRenderer.getValueList());
        allPoints.addAll(lineRenderer.getValueList());

        startPoints = new PlotPointSet();
        // The start handle and the line start share one set, so an offset applied to the set moves
        // both and keeps them aligned.
        startPoints.add(startRenderer.value, lineRenderer.start);
        endPoints = new PlotPointSet();
        endPoints.add(endRenderer.value, lineRenderer.end);

        this.addFixedPoint(lineRenderer, allPoints);
        this.addSelectablePoint(startRenderer, startPoints, startPoints);
        this.addSelectablePoint(endRenderer, endPoints, endPoints);
    }


    /**
     * 根据状态更新内联组件样式。
     */
    // 根据当前状态更新各组件的样式配置。
    @Override
    protected void applyStatus2(DrawComponentStatus status) {
        // Each renderer takes the style for the given status from the element it was built from,
        // so all three change together.
        lineRenderer.applyConfig(lineElement.getStyle(status));
        startRenderer.applyConfig(startHandle.getStyle(status));
        endRenderer.applyConfig(endHandle.getStyle(status));
    }
}
