/*
 * Line segment between two observable chart points, with optional extensions past either end. draw
 * maps both points into a CornerRectF and paints it, and when an extension flag is set and the
 * segment passes the layout-bounds check, extends it to those bounds with a separate painter that
 * can carry its own path effect. hitTest measures distance to the segment itself only.
 */
package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartPoint;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.model.CornerRectF;
import simplex.macaron.chart.drawline.config.element.ExtendLineComponent;
import simplex.macaron.chart.drawline.painter.LinePainter;
import simplex.macaron.chart.drawline.value.ObservableValue;

public class SegmentItem extends BaseChartItem {

    public final ObservableValue<ChartPoint> start = new ObservableValue<>();
    public final ObservableValue<ChartPoint> end = new ObservableValue<>();
    private final LinePainter painter = new LinePainter();
    /**
     * Separate painter so extensions can be styled, for example dashed, apart from the segment.
     */
    private final LinePainter extensionPainter = new LinePainter();
    private boolean extendStart;
    private boolean extendEnd;

    public SegmentItem(DrawLineContext c) {
        super(c);
    }

    @Override
    public void draw(DrawLineContext context, Canvas canvas) {
        if (!hasData()) {
            return;
        }
        CornerRectF line = toSegment(context);
        painter.drawLineSegment(canvas, line);
        if (extendStart || extendEnd) {
            RectF restriction = context.getLayout().getBounds();
            // Extensions are drawn only when containsAnyCornerOf holds for the layout bounds;
            // otherwise only the segment itself appears.
            if (line.containsAnyCornerOf(restriction)) {
                if (extendStart) {
                    // The boolean picks the start-side extension for true and the end-side one for
                    // false, matching the two flags.
                    extensionPainter.drawLineSegment(canvas, LineGeometry.extendToRect(line, restriction, true));
                }
                if (extendEnd) {
                    extensionPainter.drawLineSegment(canvas, LineGeometry.extendToRect(line, restriction, false));
                }
            }
        }
    }

    @Override
    public boolean hitTest(DrawLineContext context, float x, float y) {
        if (isEmpty()) {
            return false;
        }
        CornerRectF line = toSegment(context);
        // Extensions are not part of the hit area; only the stored segment is tested.
        return LineGeometry.distanceToLineSegment(new PointF(x, y), line) <= tolerance;
    }

    @Override
    public boolean isEmpty() {
        // Both endpoints are needed; either one unset blocks drawing and hit testing.
        return ChartPoint.isNullOrEmpty(start.get()) || ChartPoint.isNullOrEmpty(end.get());
    }

    public <T extends SegmentItem> T applyStyle(ExtendLineComponent.ExtendLineAttributes attrs) {
        super.applyStyle(attrs);
        return (T) this;
    }

    public <T extends SegmentItem> T applyConfig(ExtendLineComponent.ExtendLineStyle config) {
        super.applyConfig(config);
        // Segment and extensions take the same colour and width from the style; only the path
        // effect differs.
        setLineColor(config.getColor());
        setLineWidth(config.getStrokeWidth());
        setExtendStart(config.isStartExtension());
        setExtendEnd(config.isStopExtension());
        setExtensionColor(config.getColor());
        setExtensionWidth(config.getStrokeWidth());
        setExtensionPathEffect(config.getExtendPathEffect());
        return (T) this;
    }

    public List<ObservableValue<ChartPoint>> getValueList() {
        // Fresh list in start, end order wrapping the live observables.
        List<ObservableValue<ChartPoint>> list = new ArrayList<>();
        list.add(start);
        list.add(end);
        return list;
    }

    public ChartPoint getStart() {
        return start.get();
    }

    public ChartPoint getEnd() {
        return end.get();
    }

    public void setExtendStart(boolean flag) {
        this.extendStart = flag;
    }

    public void setExtendEnd(boolean flag) {
        this.extendEnd = flag;
    }

    public void setExtensionColor(int color) {
        extensionPainter.setColor(color);
    }

    public void setExtensionPathEffect(PathEffect pathEffect) {
        extensionPainter.setPathEffect(pathEffect);
    }

    public void setExtensionWidth(float strokeWidth) {
        extensionPainter.setStrokeWidth(strokeWidth);
    }

    public void setLineColor(int color) {
        painter.setColor(color);
    }

    public void setLineWidth(float strokeWidth) {
        painter.setStrokeWidth(strokeWidth);
    }

    /**
     * Sets only the start; the end is set through the public end field.
     */
    public void setStart(ChartPoint point) {
        start.set(point);
    }

    /**
     * Recomputed from the context on every draw and hit test, so nothing goes stale when the
     * mapping changes.
     */
    private CornerRectF toSegment(DrawLineContext c) {
        ChartCoordinateMapper converter = c.getInteraction();
        OhlcPlot model = c.getDataModel();
        PointF pt1 = converter.toPointF(start.get(), model);
        PointF pt2 = converter.toPointF(end.get(), model);
        return new CornerRectF(pt1, pt2);
    }
}
