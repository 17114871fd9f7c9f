/*
 * Tracks one drag gesture on a drawing component. The constructor converts the press to data
 * coordinates and reports it. Each move is clamped to the component's arranged bounds, converted,
 * and reported together with the previous data point before that point is updated. The release is
 * reported the same way, and every step requests a redraw, so the listener sees each move measured
 * from the last reported point.
 */
package simplex.macaron.chart.drawline.drag;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.component.DrawComponent;
import simplex.macaron.chart.drawline.item.ChartItem;

/**
 * 拖拽会话，记录拖拽过程中的坐标信息。
 */
public class DragSession implements DragContext {
    private final DrawLineContext chart;
    private final DrawComponent component;
    private final ChartItem position;
    private final DragListener listener;
    private ChartPoint currentPoint;

    /**
     * 创建拖拽会话并初始化监听。
     */
    public DragSession(DrawLineContext ctx, MotionEvent event, DrawComponent comp, ChartItem pos,
                       DragListener dragHandler) {
        this.chart = ctx;
        this.component = comp;
        this.position = pos;
        this.listener = dragHandler;
        ChartPoint p0 = toDataPoint(ctx, event.getX(), event.getY());
        // The press point is not clamped, and onPress runs before currentPoint is set, so the
        // first move is measured from this unclamped point.
        listener.onPress(this, p0);
        currentPoint = p0;
        ctx.requestRedraw();
    }

    /**
     * 根据拖拽坐标限制在绘制区域内。
     */
    private PointF clampToBounds(DrawLineContext ctx, MotionEvent event) {
        PointF p1 = new PointF(event.getX(), event.getY());
        RectF bounds = ctx.getArrangedBounds(component.getArrangeType());
        if (!bounds.contains(p1.x, p1.y)) {
            // RectF.contains excludes the right and bottom edges, so those limits are moved one
            // float step toward zero (just below the edge when it is positive) to keep the point
            // inside.
            p1.x = Math.min(Math.max(p1.x, bounds.left), Math.nextAfter(bounds.right, Float.MIN_VALUE));
            p1.y = Math.min(Math.max(p1.y, bounds.top), Math.nextAfter(bounds.bottom, Float.MIN_VALUE));
        }
        return p1;
    }

    /**
     * 将屏幕坐标转换为数据坐标。
     */
    private ChartPoint toDataPoint(DrawLineContext ctx, float x, float y) {
        return ctx.getInteraction().findPointAt(x, y);
    }

    /**
     * 返回拖拽目标项。
     */
    @Override
    public ChartItem getPosition() {
        return position;
    }


    /**
     * 返回当前拖拽组件。
     */
    @Override
    public DrawComponent getComponent() {
        return component;
    }

    /**
     * 返回当前图表上下文。
     */
    @Override
    public DrawLineContext getChart() {
        return chart;
    }

    /**
     * 返回当前拖拽坐标。
     */
    public ChartPoint getCurrentPoint() {
        return currentPoint;
    }

    /**
     * 完成拖拽并提交最终坐标。
     */
    public void finishDrag(DrawLineContext ctx, MotionEvent event) {
        PointF p1 = clampToBounds(ctx, event);
        ChartPoint p2 = toDataPoint(ctx, p1.x, p1.y);
        // The release is measured from the last dragTo point, and currentPoint is not advanced
        // because the session ends here.
        listener.onDragEnd(this, p2, currentPoint);
        ctx.requestRedraw();
    }

    /**
     * 根据拖拽事件更新图形位置。
     */
    public void dragTo(DrawLineContext ctx, MotionEvent event) {
        PointF p1 = clampToBounds(ctx, event);
        ChartPoint p2 = toDataPoint(ctx, p1.x, p1.y);
        // The listener gets the old point before currentPoint is replaced, which lets it compute
        // the step since the previous move.
        listener.onDrag(this, p2, currentPoint);
        currentPoint = p2;
        ctx.requestRedraw();
    }

}
