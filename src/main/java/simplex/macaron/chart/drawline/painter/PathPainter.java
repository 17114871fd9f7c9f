/*
 * Draws polylines and polygons built from point arrays, styled through drawStyled with the stroke
 * color and fill brush held in its own ColorSet. The fill step uses the path's bounds as the area
 * the fill brush covers.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import simplex.macaron.chart.drawline.model.ColorSet;

public class PathPainter extends BasePainter {
    private final ColorSet pathStyle = new ColorSet();



    /**
     * Needs at least one point, since points[0] is read unconditionally. With loop set, an extra
     * segment returns to the first point, so three points give a triangle with three edges.
     */
    private static Path buildPath(PointF[] points, boolean loop) {
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        if (loop) {
            path.lineTo(points[0].x, points[0].y);
        }
        return path;
    }
    public void drawPathStyled(Canvas c, final Path path) {
        super.drawStyled(c, new StyleDrawer() {
            @Override
            public void drawStroke(Canvas c) {
                paint.setColor(pathStyle.getStrokeColor());
                c.drawPath(path, paint);
            }

            @Override
            public void drawFill(Canvas c) {
                if (pathStyle.getFillBrush() != null) {
                    drawPathBrush(c, pathStyle.getFillBrush(), path);
                }
            }
        });
    }

    public void drawPoints(Canvas c, PointF[] points, boolean loop) {
        Path path = buildPath(points, loop);
        this.drawPathStyled(c, path);

    }





    public void setShapeStyle(ColorSet shapeStyle) {
        this.pathStyle.copyFrom(shapeStyle);
    }
}
