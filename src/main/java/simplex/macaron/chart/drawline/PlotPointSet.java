/*
 * A list of mutable point holders. It can add several holders at once, compute the bounding range
 * of the non-empty points, shift every point, or set all points to one value. Each operation reads
 * and writes points through ValueHolder get and set rather than replacing list entries.
 */
package simplex.macaron.chart.drawline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.PointRange;
import simplex.macaron.chart.drawline.value.ValueHolder;

public class PlotPointSet extends ArrayList<ValueHolder<ChartPoint>> {
    @SafeVarargs
    public final void add(ValueHolder<ChartPoint>... newPoints) {
        this.addAll(Arrays.asList(newPoints));
    }

    /**
     * Points that are null or empty are skipped. If every point is skipped, the result keeps the
     * sentinels: min at Double.MAX_VALUE and max at -Double.MAX_VALUE. For example, points (1,5)
     * and (3,2) give (1,2) to (3,5).
     */
    public PointRange getPointRange() {
        Iterator<ValueHolder<ChartPoint>> iterator = this.iterator();

        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;

        while (iterator.hasNext()) {
            ChartPoint point = iterator.next().get();
            if (ChartPoint.isNullOrEmpty(point)) {
                continue;
            }

            minX = Math.min(minX, point.xValue);
            maxX = Math.max(maxX, point.xValue);
            minY = Math.min(minY, point.yValue);
            maxY = Math.max(maxY, point.yValue);
        }

        return new PointRange(new ChartPoint(minX, minY), new ChartPoint(maxX, maxY));
    }

    /**
     * Every holder is shifted, including those getPointRange skips. Each holder gets the result of
     * offset on its current point.
     */
    public void offset(double xShift, double yShift) {
        for (ValueHolder<ChartPoint> points : this) {
            points.set(points.get().offset(xShift, yShift));
        }
    }

    public void offset(ChartPoint shift) {
        this.offset(shift.xValue, shift.yValue);
    }

    /**
     * Every holder receives the same ChartPoint instance.
     */
    public void setAll(ChartPoint other) {
        Iterator<ValueHolder<ChartPoint>> iterator = this.iterator();
        while (iterator.hasNext()) {
            ValueHolder<ChartPoint> point = iterator.next();
            point.set(other);
        }
    }

}
