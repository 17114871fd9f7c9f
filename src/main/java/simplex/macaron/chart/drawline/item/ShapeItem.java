/*
 * Box-based shape spanned by two observable chart points as opposite corners, drawn by a
 * ShapePainter whose shape type decides the outline. hitTest measures distance to the box border,
 * except for ellipses, which hitEllipse handles by scaling the ellipse into a circle and
 * correcting the result for that scaling.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.drawline.ShapeType;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.helper.RectPoints;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.element.ShapeComponent;
import simplex.macaron.chart.drawline.painter.ShapePainter;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class ShapeItem extends BaseChartItem {

    public final ObservableValue<ChartPoint> start = new ObservableValue<>();
    public final ObservableValue<ChartPoint> end = new ObservableValue<>();
    /**
     * Protected so subclasses can reach the painter, which also holds the shape type.
     */
    protected final ShapePainter painter = new ShapePainter();

    public ShapeItem(DrawLineContext c) {
        super(c);
    }

    @Override
    public void draw(DrawLineContext context, Canvas canvas) {
        if (!hasData()) {
            return;
        }
        painter.drawShape(canvas, toRect(context));
    }

    @Override
    public boolean hitTest(DrawLineContext context, float x, float y) {
        if (isEmpty()) {
            return false;
        }
        if (getShapeType() == ShapeType.ELLIPSE)  // special handling for ellipse
            return hitEllipse(context, x, y);
        PointF p = new PointF(x, y);
        RectF r = toRect(context);
        // Other shape types are tested by their distance to the box border as LineGeometry
        // computes it.
        return LineGeometry.distanceToRectBorder(p, r) <= tolerance;
    }

    @Override
    public boolean isEmpty() {
        return ChartPoint.isNullOrEmpty(start.get()) || ChartPoint.isNullOrEmpty(end.get());
    }

    public <T extends ShapeItem> T applyStyle(ShapeComponent.ShapeAttributes attrs) {
        super.applyStyle(attrs);
        setShapeType(attrs.getShapeType());
        if (getShapeType() == ShapeType.ELLIPSE)   // ellipses are drawn anti-aliased
            painter.setAntiAlias(true);
        return (T) this;
    }

    public <T extends ShapeItem> T applyConfig(ShapeComponent.ShapeStyle config) {
        super.applyConfig(config);
        setLineStyle(config.getBrush());
        setWidth(config.getStrokeWidth());
        setPathEffect(config.getPathEffect());
        if (config.getPaintStyle() != null) {
            setPaintStyle(config.getPaintStyle());
        }
        return (T) this;
    }

    public List<ObservableValue<ChartPoint>> getValueList() {
        List<ObservableValue<ChartPoint>> list = new ArrayList<>();
        list.add(start);
        list.add(end);
        return list;
    }

    public ShapeType getShapeType() {
        return painter.getShapeType();
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        painter.setStyle(paintStyle);
    }

    public void setPathEffect(PathEffect pathEffect) {
        painter.setPathEffect(pathEffect);
    }

    public void setLineStyle(ColorSet colorSet) {
        painter.updateStyle(colorSet);
    }

    public void setShapeType(ShapeType type) {
        painter.setShapeType(type);
    }

    public void setWidth(float strokeWidth) {
        painter.setStrokeWidth(strokeWidth);
    }

    /**
     * Maps both corners with the current context and builds the box from them via RectPoints.
     */
    private RectF toRect(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt1 = converter.toPointF(start.get(), model);
        PointF pt2 = converter.toPointF(end.get(), model);
        return RectPoints.rectFromPoints(pt1, pt2);
    }

    private boolean hitEllipse(DrawLineContext manager, float x, float y) {
        RectF r = toRect(manager);
        // A zero-width or zero-height box collapses to its diagonal, which is then a horizontal or
        // vertical segment.
        if (r.width() == 0 || r.height() == 0) // flat line
        {
            return LineGeometry.distToSegment(x, y, r.left, r.top, r.right, r.bottom) <= tolerance;
        }
        // Map the ellipse to a circle and map the point along with it.
        double rad = 0.0, major = 0.0;
        PointF el = null;
        PointF pt = null;
        // Swaps x and y when the box is wider than tall, so the major axis always lies along y;
        // rad is the semi-minor axis and major the full major length.
        if (r.width() <= r.height()) {
            el = new PointF(r.centerX(), r.centerY());
            pt = new PointF(x, y);
            rad = r.width() / 2f;
            major = r.height();
        } else {
            el = new PointF(r.centerY(), r.centerX());
            pt = new PointF(y, x);
            rad = r.height() / 2f;
            major = r.width();
        }

        // flat is semi-major over semi-minor; e.g. a 40 by 100 box gives rad 20, major 100 and
        // flat 2.5, and dividing y by it turns the ellipse into a circle of radius 20.
        double flat = major / 2f / rad;
        pt.y /= flat;
        el.y /= flat;

        // Hit test.
        double minDist = LineGeometry.pointDistance(pt, el);
        double distance = 0;

        // point lies on an axis of the ellipse
        if (pt.x == el.x || pt.y == el.y) {
            // On the minor axis the circle distance is already true; on the major axis it is
            // scaled back by flat, e.g. 2 units becomes 5 with flat 2.5.
            distance = Math.abs(minDist - rad);
            if (pt.y != el.y)
                distance *= flat;
            return distance <= tolerance;
        }

        double theta = LineGeometry.angle(pt, el);
        double sign = Math.sin(theta);
        // Distance from the point to the circle border at angle theta.
        double a = rad * Math.cos(theta);
        double b = rad * sign;
        // a and b lie on the circle, so this is the radial gap between the point and the circle.
        distance = Math.abs(minDist - LineGeometry.distance(a, b, 0, 0));

        // Estimate and include the inaccuracy caused by the flattening.
        distance += Math.abs(distance * (flat - 1) * (Math.abs(sign) > Math.sin(Math.PI / 4) ? Math.pow(sign, 2) : sign * Math.cos(theta)));
        return distance <= tolerance;
    }
}
