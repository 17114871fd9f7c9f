/*
 * Full-width or full-height line through one chart point: horizontal lines take the point's y and
 * span the layout bounds left to right, vertical lines take its x and span the plot area's label
 * bounds top to bottom. draw and hitTest both rebuild that span from the current context.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.Orientation;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.model.CornerRectF;
import simplex.macaron.chart.drawline.config.element.LineComponent;
import simplex.macaron.chart.drawline.painter.LinePainter;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class ValueLine extends BaseChartItem {

    public final ObservableValue<ChartPoint> value = new ObservableValue<>();
    private final LinePainter painter = new LinePainter();
    /**
     * Decides which coordinate of the point is used and which bounds the line spans.
     */
    private final Orientation orientation;

    public ValueLine(DrawLineContext c, Orientation orientation){
        super(c);
        this.orientation = orientation;
    }

    @Override
    public void draw(DrawLineContext context, Canvas canvas) {
        if (!hasData()) {
            return;
        }
        painter.drawLineSegment(canvas, toSegment(context));
    }

    @Override
    public boolean hitTest(DrawLineContext context, float x, float y) {
        if (isEmpty()) {
            return false;
        }
        CornerRectF line = toSegment(context);
        // Hits anywhere along the full span within tolerance, not just near the stored point.
        return LineGeometry.distanceToLineSegment(new PointF(x, y), line) <= tolerance;
    }

    @Override
    public boolean isEmpty() {
        return ChartPoint.isNullOrEmpty(value.get());
    }

    public <T extends ValueLine> T applyStyle(LineComponent.LineAttributes attrs) {
        super.applyStyle(attrs);
        return (T) this;
    }

    public <T extends ValueLine> T applyConfig(LineComponent.LineStyle config) {
        super.applyConfig(config);
        // Only colour and width are copied from the style.
        setColor(config.getLineColor());
        setWidth(config.getStrokeWidth());
        return (T) this;
    }

    public List<ObservableValue<ChartPoint>> getValueList() {
        List<ObservableValue<ChartPoint>> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    public void setColor(int color) {
        painter.setColor(color);
    }

    public void setWidth(float strokeWidth) {
        painter.setStrokeWidth(strokeWidth);
    }

    private CornerRectF toSegment(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt = converter.toPointF(value.get(), model);
        // Example: a horizontal line whose point maps to y 120 in bounds 0 to 800 wide becomes the
        // segment (0,120) to (800,120).
        if (orientation == Orientation.HORIZONTAL) {
            RectF r = c.getLayout().getBounds();
            return new CornerRectF(r.left, pt.y, r.right, pt.y);
        } else {
            // Vertical lines use the plot area's label bounds rather than the layout group bounds.
            RectF r = c.getPlot().getArea()
                    .getLabelBounds();
            return new CornerRectF(pt.x, r.top, pt.x, r.bottom);
        }
    }
}
