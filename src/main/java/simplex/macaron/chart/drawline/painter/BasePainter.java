/*
 * Common base for the drawing painters. Each painter owns a Paint and shares it with a
 * BrushRenderer, which draws brush-filled circles, ovals, paths and rectangles. Subclasses
 * describe a shape as a StyleDrawer with separate fill and stroke steps, and drawStyled runs those
 * steps according to the paint's current style. Because the Paint is shared, any color the
 * renderer or the drawers set stays on it until it is changed again.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.model.Brush;

public abstract class BasePainter {
    protected final Paint paint;
    private final BrushRenderer renderer;

    BasePainter() {
        this(new Paint());
    }

    BasePainter(Paint paint) {
        this.paint = paint;
        renderer = new BrushRenderer(paint);
    }


    /**
     * The fill step and the stroke step of one shape; drawStyled decides which of them run.
     */
    protected interface StyleDrawer {
        void drawStroke(Canvas c);

        void drawFill(Canvas c);
    }

    public void drawCircleBrush(Canvas c, Brush brush, float x, float y, float radius) {
        renderer.drawCircle(c, brush, x, y, radius);
    }

    protected void drawStyled(Canvas c, StyleDrawer sd) {
        // For FILL_AND_STROKE, the paint is switched to FILL for the fill step and to STROKE for
        // the stroke step, so the outline lands on top of the fill. The original style is put back
        // afterwards so the next call sees it unchanged.
        switch (this.paint.getStyle()) {
            case FILL:
                sd.drawFill(c);
                break;
            case STROKE:
                sd.drawStroke(c);
                break;
            case FILL_AND_STROKE:
                paint.setStyle(Paint.Style.FILL);
                sd.drawFill(c);
                paint.setStyle(Paint.Style.STROKE);
                sd.drawStroke(c);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
        }
    }

    public void drawOvalBrush(Canvas c, Brush brush, RectF rect) {
        renderer.drawOval(c, brush, rect);
    }

    public void drawPathBrush(Canvas c, Brush brush, Path path) {
        renderer.drawPath(c, brush, path);
    }

    public void drawRectBrush(Canvas c, Brush brush, RectF rect) {
        renderer.drawRect(c, brush, rect);
    }

    public void setAntiAlias(boolean aa) {
        this.paint.setAntiAlias(aa);
    }

    public PathEffect setPathEffect(PathEffect pathEffect) {
        return paint.setPathEffect(pathEffect);
    }

    public void setStrokeWidth(float width) {
        this.paint.setStrokeWidth(width);
    }

    public void setStyle(Paint.Style style) {
        this.paint.setStyle(style);
    }

    public void setTextSize(float textSize) {
        this.paint.setTextSize(textSize);
    }



}
