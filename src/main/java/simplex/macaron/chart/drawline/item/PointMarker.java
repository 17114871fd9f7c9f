/*
 * Circle marker at one chart point: draw maps the point to canvas coordinates and paints a circle
 * of the configured width there, and hitTest measures the pointer's distance to the same mapped
 * point.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.model.ColorSet;
import simplex.macaron.chart.drawline.config.element.CircleComponent;
import simplex.macaron.chart.drawline.painter.CirclePainter;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class PointMarker extends BaseChartItem implements ValueSource {

    public final ObservableValue<ChartPoint> value = new ObservableValue<>();
    private final CirclePainter painter = new CirclePainter();
    /**
     * Size passed to the circle painter; applyConfig fills it from the style's radius.
     */
    private float width;

    public PointMarker(DrawLineContext c) {
        super(c);
    }

    @Override
    public void draw(DrawLineContext context, Canvas canvas) {
        if (!hasData()) {
            return;
        }
        painter.drawCircleAt(canvas, toPointF(context), width);
    }

    @Override
    public boolean hitTest(DrawLineContext context, float x, float y) {
        if (isEmpty()) {
            return false;
        }
        PointF pt = toPointF(context);
        // Distance is taken to the centre; e.g. tolerance 10 and a pointer 6 px right and 8 px
        // below gives distance 10, which still hits.
        return LineGeometry.distance(x, y, pt.x, pt.y) <= tolerance;
    }

    @Override
    public ChartPoint getValue() {
        return value.get();
    }

    @Override
    public boolean isEmpty() {
        return ChartPoint.isNullOrEmpty(value.get());
    }

    public <T extends PointMarker> T applyStyle(CircleComponent.CircleAttributes attrs) {
        super.applyStyle(attrs);
        return (T) this;
    }

    public <T extends PointMarker> T applyConfig(CircleComponent.CircleStyle config) {
        super.applyConfig(config);
        setLineStyle(config.getBrush());
        setStrokeWidth(config.getStrokeWidth());
        // Paint style is replaced only when the config gives one; otherwise the painter keeps its
        // current style.
        if (config.getPaintStyle() != null)
            setPaintStyle(config.getPaintStyle());
        setWidth(config.getRadius());
        return (T) this;
    }

    public List<ObservableValue<ChartPoint>> getValueList() {
        // A fresh list each call wrapping the live observable, so setting values through it
        // updates the marker while adding entries does not.
        List<ObservableValue<ChartPoint>> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    public void setLineStyle(ColorSet brush) {
        painter.setShapeStyle(brush);
    }

    public void setPaintStyle(Paint.Style style) {
        painter.setStyle(style);
    }

    public void setStrokeWidth(float strokeWidth) {
        painter.setStrokeWidth(strokeWidth);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private PointF toPointF(DrawLineContext manager) {
        ChartCoordinateMapper converter = manager.getInteraction();
        OhlcPlot model = manager.getDataModel();
        // Recomputed from the current context on every draw and hit test, so no mapped position is
        // stored.
        return converter.toPointF(value.get(), model);
    }
}
