package simplex.macaron.chart.drawline.model;

import android.graphics.PointF;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.helper.LineGeometry;
import simplex.macaron.chart.drawline.helper.RectPoints;

/**
 * A RectF that can be built from and read as its top-left and bottom-right corners.
 */
public class CornerRectF extends RectF {
    /**
     * Create a corner rectangle with given boundary.
     *
     * @param left   the left side link {@link RectF#left}
     * @param top    the top side link {@link RectF#top}
     * @param right  the right side link {@link RectF#right}
     * @param bottom the bottom side link {@link RectF#bottom}
     */
    public CornerRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    /**
     * Create a corner rectangle with given boundary.
     * <p>
     * By using the boundary defined by top-left point and bottom-right point.
     * </p>
     *
     * @param topLeftPoint     the top left point
     * @param bottomRightPoint the bottom right point
     */
    public CornerRectF(PointF topLeftPoint, PointF bottomRightPoint) {
        // No ordering is enforced. Swapped corners give left > right or top > bottom, which
        // RectF.isEmpty reports as empty.
        super(topLeftPoint.x, topLeftPoint.y, bottomRightPoint.x, bottomRightPoint.y);
    }

    /**
     * Get the top left corner of this rect.
     * <p>
     * this will recreate a new PointF instance and copy value from this rect.
     * </p>
     *
     * @return the top left corner of this rect
     */
    public PointF getTopLeft() {
        return new PointF(left, top);
    }

    /**
     * Get the bottom right corner of this rect.
     * <p>
     * this will recreate a new PointF instance and copy value from this rect.
     * </p>
     *
     * @return the bottom right corner of this rect
     */
    public PointF getBottomRight() {
        return new PointF(right, bottom);
    }

    /**
     * Check this rect against each edge of the input rect.
     *
     * @param rect the input rect
     * @return true if this rect intersects any edge of the input rect
     */
    public boolean containsAnyCornerOf(RectF rect) {
        // Each edge of rect is tested against this rect through LineGeometry.intersects in left,
        // top, right, bottom order. Evaluation stops at the first edge that intersects.
        return LineGeometry.intersects(this, RectPoints.leftEdge(rect)) ||
                LineGeometry.intersects(this, RectPoints.topEdge(rect)) ||
                LineGeometry.intersects(this, RectPoints.rightEdge(rect)) ||
                LineGeometry.intersects(this, RectPoints.bottomEdge(rect));
    }
}
