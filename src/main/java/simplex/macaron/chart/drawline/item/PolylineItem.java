/*
 * Open or closed polyline through a list of observable chart points. toPoints maps the set points
 * to canvas coordinates, appending the first again when closed and every point is set; draw paints
 * that array and hitTest checks each consecutive segment. setPointCount rebuilds the observable
 * list, which getValueList exposes directly.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.element.PathComponent;
import simplex.macaron.chart.drawline.painter.PathPainter;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class PolylineItem extends BaseChartItem {

    public final List<ObservableValue<ChartPoint>> points = new ArrayList<>();

    private final PathPainter painter = new PathPainter();
    /**
     * When true, toPoints repeats the first point so the closing segment is drawn and hit-tested.
     */
    private boolean closed = false;

    public PolylineItem(DrawLineContext c) {
        super(c);
    }

    @Override
    public void draw(DrawLineContext context, Canvas canvas) {
        if (!hasData()) {
            return;
        }
        painter.drawPoints(canvas, toPoints(context), false);
    }

    @Override
    public boolean hitTest(DrawLineContext context, float x, float y) {
        if (isEmpty()) {
            return false;
        }
        PointF[] points = toPoints(context);
        // Walks pairs (0,1), (1,2) and so on up to the last point; fewer than two points means no
        // segment and no hit.
        for (int i = 0, j = 1, end = points.length - 1; i < end; i++, j++) {
            double d = LineGeometry.distToSegment(x, y, points[i].x, points[i].y, points[j].x, points[j].y);
            if (d <= tolerance)
                return true;
        }
        return false;
    }

    @Override
    public boolean hasData() {
        // Only the first two points are checked, so draw proceeds once they are set and toPoints
        // skips any later unset ones.
        if (points.size() < 2)
            return false;
        return !ChartPoint.isNullOrEmpty(points.get(0).get()) && !ChartPoint.isNullOrEmpty(points.get(1).get());
    }

    @Override
    public boolean isEmpty() {
        // Any unset point makes the item empty, which blocks hit testing; an empty list is not
        // empty by this rule.
        for (ObservableValue<ChartPoint> point : points) {
            if (ChartPoint.isNullOrEmpty(point.get())) {
                return true;
            }
        }
        return false;
    }

    public <T extends PolylineItem> T applyStyle(PathComponent.PathAttributes attrs) {
        super.applyStyle(attrs);
        return (T) this;
    }

    public <T extends PolylineItem> T applyConfig(PathComponent.PathStyle config) {
        super.applyConfig(config);
        setLineStyle(config.getBrush());
        setWidth(config.getStrokeWidth());
        setPathEffect(config.getPathEffect());
        if (config.getPaintStyle() != null)
            setPaintStyle(config.getPaintStyle());
        return (T) this;
    }

    public List<ObservableValue<ChartPoint>> getValueList() {
        // Returns the live list, so values set through it reach the item and setPointCount changes
        // are visible to holders.
        return points;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setPaintStyle(Paint.Style style) {
        painter.setStyle(style);
    }

    public void setLineStyle(ColorSet brush) {
        painter.setShapeStyle(brush);
    }

    public void setPathEffect(PathEffect pathEffect) {
        painter.setPathEffect(pathEffect);
    }

    public void setPointCount(int pointCount) {
        // Discards the previous observables with their values; the new points start unset.
        points.clear();
        for (int i = 0; i < pointCount; i++)
            points.add(new ObservableValue<>());
    }

    public void setWidth(float strokeWidth) {
        painter.setStrokeWidth(strokeWidth);
    }

    private PointF[] toPoints(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        // Sized with one extra slot when closed; unused slots are trimmed by copyOf.
        PointF[] pointFS = new PointF[points.size() + (closed ? 1 : 0)];
        int count = 0;

        for (ObservableValue<ChartPoint> point : points) {
            ChartPoint p = point.get();
            if (!ChartPoint.isNullOrEmpty(p)) {
                pointFS[count++] = converter.toPointF(p, model);
            }
        }
        // Example: three set points and closed gives count 3, then the first point is appended for
        // four; with one point unset count is 2, no closure, and the result is trimmed to two.
        if (count > 0 && count == points.size() && closed) {
            pointFS[count++] = converter.toPointF(points.get(0).get(), model);
        }
        return Arrays.copyOf(pointFS, count, PointF[].class);
    }

}
