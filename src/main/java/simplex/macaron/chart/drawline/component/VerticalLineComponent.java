/*
 * Adapts the plot line component to a vertical line. Stored points keep only their x value, and
 * answering false to touch checks turns off magnetic snapping. The anchor exists only while
 * selected and sits at the line's x and the gesture's current y.
 */
package simplex.macaron.chart.drawline.component;

import android.graphics.PointF;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.drag.DragContext;
import simplex.macaron.chart.drawline.item.ChartItem;
import simplex.macaron.chart.drawline.model.ComponentArgument;

/**
 * 垂直线组件。
 */
public class VerticalLineComponent extends PlotLineComponent {
    /**
     * 创建垂直线组件。
     */
    public VerticalLineComponent(DrawLineContext ctx, ComponentArgument args) {
        super(ctx, DrawLineType.VERTICAL_LINE, args);
    }

    /**
     * 调整锚点位置以适配垂直线组件。
     */
    @Override
    protected void setElementPoint(ChartItem position, ChartPoint point) {
        // ofX drops the y value, so the line is pinned to a single x position; a null point is
        // passed on unchanged.
        super.setElementPoint(position, point == null ? null : ChartPoint.ofX(point.xValue));
    }

    /**
     * 返回组件模型键名。
     */
    @Override
    protected String getModelKey() {
        return "verticalLine";
    }

    /**
     * 垂直线不吸附到数据点。
     */
    @Override
    public boolean onTouch(DragContext event) {
        return false;
    }

    /**
     * 获取当前状态的锚点坐标。
     */
    @Override
    public PointF getAnchor() {
        if (!isSelected()) return null;
        // 计算垂直线的渲染锚点位置。
        DrawLineContext ctx = gesture.getChart();
        // The x comes from the component's range and the y from the gesture's current point, so
        // the anchor tracks the gesture vertically along the line.
        ChartPoint point = new ChartPoint(getRange().xValue, gesture.getCurrentPoint().yValue);
        return ctx.getInteraction().toPointF(point, ctx.getDataModel());
    }
}
