/*
 * Builds the corner points and edge segments of a RectF and converts rectangles between the
 * integer Rect and float RectF forms. Top and bottom edges run from left to right, and left and
 * right edges run from top to bottom.
 */
package simplex.macaron.chart.drawline.helper;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.model.CornerRectF;

public class RectPoints {
    public static CornerRectF bottomEdge(RectF rectangle) {
        return new CornerRectF(bottomLeft(rectangle), bottomRight(rectangle));
    }

    /**
     * The order is top-left, top-right, bottom-left, bottom-right, which does not go around the
     * rectangle.
     */
    public static PointF[] getCorners(RectF rectangle) {
        return new PointF[]{
                RectPoints.topLeft(rectangle),
                RectPoints.topRight(rectangle),
                RectPoints.bottomLeft(rectangle),
                RectPoints.bottomRight(rectangle)};
    }

    public static PointF bottomLeft(RectF rectangle) {
        return new PointF(rectangle.left, rectangle.bottom);
    }

    public static PointF topLeft(RectF rectangle) {
        return new PointF(rectangle.left, rectangle.top);
    }

    public static CornerRectF leftEdge(RectF rectangle) {
        return new CornerRectF(topLeft(rectangle), bottomLeft(rectangle));
    }

    public static PointF bottomRight(RectF rectangle) {
        return new PointF(rectangle.right, rectangle.bottom);
    }

    public static PointF topRight(RectF rectangle) {
        return new PointF(rectangle.right, rectangle.top);
    }

    public static CornerRectF rightEdge(RectF rectangle) {
        return new CornerRectF(topRight(rectangle), bottomRight(rectangle));
    }

    public static CornerRectF topEdge(RectF rectangle) {
        return new CornerRectF(topLeft(rectangle), topRight(rectangle));
    }

    /**
     * An already ordered rectangle is returned as the same instance; only an inverted one is
     * sorted, and then into a copy, so the input is never changed.
     */
    public static Rect normalized(Rect r) {
        if (r.left > r.right || r.top > r.bottom) {
            Rect copy = new Rect(r);
            copy.sort();
            return copy;
        }
        return r;
    }

    /**
     * Casting truncates toward zero, so 1.7 becomes 1 and -1.7 becomes -1.
     */
    public static Rect toRect(RectF rectangle) {
        return new Rect((int)rectangle.left, (int)rectangle.top, (int)rectangle.right, (int)rectangle.bottom);
    }

    /**
     * Sorting lets any two opposite corners be given, such as (5, 2) and (1, 8), which give left
     * 1, top 2, right 5, bottom 8.
     */
    public static RectF rectFromPoints(PointF a, PointF b) {
        RectF rectangle = new RectF(a.x, a.y, b.x, b.y);
        rectangle.sort();
        return rectangle;
    }

    public static RectF toRectF(Rect rectangle) {
        return new RectF(rectangle.left, rectangle.top, rectangle.right, rectangle.bottom);
    }
}
