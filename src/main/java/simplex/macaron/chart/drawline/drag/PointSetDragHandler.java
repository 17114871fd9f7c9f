/*
 * Moves one point set in response to drag callbacks. When the chart is editable and the component
 * accepts the touch, press, drag and release replace all points with clampToDataPoint applied to
 * the event point. Otherwise drag and release shift the set by the step from the previous point to
 * the new one. That step is first clamped so the set's x range stays between the dataset's first
 * and last indices and its y is bounded by the chart's horizontal range. A point equal to the
 * previous one is ignored.
 */
package simplex.macaron.chart.drawline.drag;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.PointRange;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.PlotPointSet;

/**
 * 单序列图形拖拽监听实现。
 */
public class PointSetDragHandler implements DragListener {
    private final PlotPointSet points;

    /**
     * 创建单序列拖拽监听器。
     */
    public PointSetDragHandler(PlotPointSet pointSet) {
        this.points = pointSet;
    }

    /**
     * 判断拖拽是否应触发磁吸。
     */
    private static boolean shouldSnap(DragContext event) {
        if (!event.getChart().isEditable()) return false;
        // VerticalLineComponent always answers false here, so it always uses offset dragging.
        return event.getComponent().onTouch(event);
    }

    /**
     * 计算拖拽后的数据偏移。
     */
    private ChartPoint computeOffset(DragContext event, ChartPoint p1, ChartPoint p2) {
        ChartPoint p3 = this.clampXOffset(event, p1, p2);
        return clampYOffset(event, p3, p2);
    }

    /**
     * 计算拖拽后的数据偏移。
     */
    private ChartPoint clampXOffset(DragContext event, ChartPoint p1, ChartPoint p2) {
        if (!p1.hasX()) return p1;
        AbstractTimeDataset dataset = event.getChart().getDataset();
        if (dataset == null || dataset.size() == 0) return p1;
        double diffX = p1.minus(p2).xValue;
        if (diffX == 0) return p1; // don't move
        // move
        double minX = dataset.indexOf(dataset.getFirst().date);
        double maxX = dataset.indexOf(dataset.getLast().date);
        PointRange range = points.getPointRange();
        // For example, with the set's x from 2 to 5, indices 0 to 9, previous x 4 and new x 10,
        // diffX 6 is limited to 9 - 5 = 4, giving x 8 and moving the set's end to 9.
        if (diffX < 0) {
            diffX = Math.max(diffX, minX - range.getStartX());
        } else if (diffX > 0) {
            diffX = Math.min(diffX, maxX - range.getEndX());
        }
        // The new x is rebuilt from the previous point plus the limited step, and p1's y is kept
        // for the y pass.
        return new ChartPoint(p2.xValue + diffX, p1.yValue);
    }

    /**
     * 计算拖拽后的数据偏移。
     */
    private ChartPoint clampYOffset(DragContext event, ChartPoint p1, ChartPoint p2) {
        if (!p1.hasY()) return p1;
        AbstractTimeDataset dataset = event.getChart().getDataset();
        if (dataset == null || dataset.size() == 0) return p1;
        double diffY = p1.minus(p2).yValue;
        if (diffY == 0) return p1; // don't move
        // move
        double[] range = event.getChart().getHorizontalRange();
        double minY = range[0];
        double maxY = range[1];
        PointRange pRange = points.getPointRange();
        if (diffY < 0) {
            // A negative step is kept no lower than maxY minus the set's end y, and a positive
            // step no higher than minY minus its start y, where minY and maxY are range[0] and
            // range[1].
            diffY = Math.max(diffY, maxY - pRange.getEndY());
        } else if (diffY > 0) {
            diffY = Math.min(diffY, minY - pRange.getStartY());
        }
        return new ChartPoint(p1.xValue, p2.yValue + diffY);
    }

    /**
     * 拖拽过程中更新图形位置。
     */
    @Override
    public void onDrag(DragContext event, ChartPoint p1, ChartPoint p2) {
        if (p1.equals(p2)) {
            return;
        }
        if (shouldSnap(event)) {
            points.setAll(snapToMagnetic(event, p1));
            return;
        }
        ChartPoint diff = computeOffset(event, p1, p2);
        // The clamped target minus the previous point is the step passed to offset.
        points.offset(diff.minus(p2));
    }

    /**
     * 拖拽结束时同步最终坐标。
     */
    @Override
    public void onDragEnd(DragContext event, ChartPoint p1, ChartPoint p2) {
        if (p1.equals(p2)) {
            return;
        }
        if (shouldSnap(event)) {
            points.setAll(snapToMagnetic(event, p1));
            return;
        }
        ChartPoint diff = computeOffset(event, p1, p2);
        points.offset(diff.minus(p2));
    }

    /**
     * 按下时立即吸附到磁点。
     */
    @Override
    public void onPress(DragContext event, ChartPoint p) {
        if (shouldSnap(event)) {
            points.setAll(snapToMagnetic(event, p));
        }
    }

    /**
     * 根据磁吸策略选择目标坐标。
     */
    protected ChartPoint snapToMagnetic(DragContext event, ChartPoint p1) {
        // Protected so subclasses can snap differently; this version uses clampToDataPoint with
        // the chart's magnetic setting.
        return MagneticSnap.clampToDataPoint(event, event.getChart().getMagneticPosition(), p1);
    }
}
