/*
 * Fills a shape with a Brush using the Paint it was created with. A solid-color brush draws the
 * path directly with that paint. Any other brush draws its Drawable clipped to the shape,
 * stretched over a given area called the taint rect. The circle, oval, rect and path entry points
 * all build a Path and pass it to fillPath.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.helper.RectPoints;
import simplex.macaron.chart.drawline.model.Brush;

class BrushRenderer {
    private final Paint paint;

    BrushRenderer(Paint paint) {
        this.paint = paint;
    }

    public void drawCircle(Canvas c, Brush brush, float x, float y, float radius) {
        // The taint rect is the circle's bounding square; for center (10,10) and radius 5 it is
        // (5,5,15,15).
        drawCircleInRect(
                c,
                brush,
                x,
                y,
                radius,
                new RectF(x - radius, y - radius, x + radius, y + radius)
        );
    }

    public void drawCircleInRect(Canvas c, Brush brush, float x, float y, float radius, RectF rect) {
        Path path = new Path();
        path.addCircle(x, y, radius, Path.Direction.CW);
        this.fillPath(c, brush, path, rect);
    }

    public void drawOval(Canvas c, Brush brush, RectF rect) {
        drawOvalInRect(
                c,
                brush,
                rect,
                rect
        );
    }

    public void drawOvalInRect(Canvas c, Brush brush, RectF oval, RectF rect) {
        Path path = new Path();
        path.addOval(oval, Path.Direction.CW);
        this.fillPath(c, brush, path, rect);
    }


    public void drawPath(Canvas c, Brush brush, Path path) {
        RectF rect = new RectF();
        // The path's own bounding box becomes the area the drawable is stretched over; with
        // exact=false it is measured from the path's points, including control points.
        path.computeBounds(rect, false);
        fillPath(c, brush, path, rect);
    }

    /**
     * For COLOR_INT brushes only the color of the paint changes, so the paint's current style
     * decides between fill and outline; within drawStyled's fill step that style is FILL.
     */
    public void fillPath(Canvas c, Brush brush, Path path, RectF taintRect) {
        if (brush.getType() == Brush.BrushType.COLOR_INT) {
            this.paint.setColor(brush.getColor());
            c.drawPath(path, paint);
        } else {

            try {
                // The clip is undone in finally, so a failing drawable still leaves the canvas
                // state balanced.
                c.save();
                c.clipPath(path);
                // The drawable is sized to the taint rect after passing it through
                // RectPoints.toRect and RectPoints.normalized, and the clip limits it to the
                // path's shape.
                brush.getDrawable().setBounds(RectPoints.normalized(RectPoints.toRect(taintRect)));
                brush.getDrawable().draw(c);
            } finally {
                c.restore();
            }
        }
    }

    public void drawRect(Canvas c, Brush brush, RectF rect) {
        drawRectInRect(
                c,
                brush,
                rect,
                rect
        );
    }

    public void drawRectInRect(Canvas c, Brush brush, RectF rectPath, RectF taintRect) {
        Path path = new Path();
        path.addRect(rectPath, Path.Direction.CW);
        this.fillPath(c, brush, path, taintRect);
    }
}
