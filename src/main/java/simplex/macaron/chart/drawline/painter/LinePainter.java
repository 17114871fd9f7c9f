/*
 * Draws straight lines as a two-point stroked Path, using a color stored separately from the
 * Paint.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import simplex.macaron.chart.drawline.model.CornerRectF;

public class LinePainter extends BasePainter {
    private int color;

    public LinePainter() {
        super();
        // Stroke style is set once here; a filled style would draw nothing visible for a two-point
        // path.
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void drawLine(Canvas c, float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        // The stored color is applied on every draw because the Paint may have been recolored by
        // other calls; it is 0, a fully transparent color int, until setColor is called.
        this.paint.setColor(this.color);
        c.drawPath(path, paint);
    }

    public void drawSegment(Canvas c, PointF p1, PointF p2) {
        this.drawLine(c, p1.x, p1.y, p2.x, p2.y);
    }

    public void drawLineSegment(Canvas c, CornerRectF lineSegment) {
        // The top-left and bottom-right corners of the CornerRectF are taken as the segment's
        // endpoints.
        drawSegment(c, lineSegment.getTopLeft(), lineSegment.getBottomRight());
    }


    public void setColor(int color) {
        this.color = color;
    }
}
