package simplex.macaron.chart.drawline.helper;

import android.graphics.PointF;
import android.graphics.RectF;

import simplex.macaron.chart.drawline.model.CornerRectF;

public class LineGeometry {
    /**
     * Gets the shortest distance between a point and a line segment
     *
     * @param Px X coordinate of the point to test
     * @param Py Y coordinate of the point to test
     * @param X1 X coordinate of the start point of the line segment
     * @param Y1 Y coordinate of the start point of the line segment
     * @param X2 X coordinate of the end point of the line segment
     * @param Y2 Y coordinate of the end point of the line segment
     * @return the shortest distance between a point and a line segment
     */
    public static double distToSegment(double Px, double Py, double X1, double Y1, double X2, double Y2) {
        // diffX and diffY are the segment's direction vector; a zero vector means both end points
        // coincide.
        double diffX = X2 - X1;
        double diffY = Y2 - Y1;

        // A zero-length segment would make the denominator below zero, so it is treated as a
        // single point.
        if ((diffX == 0) && (diffY == 0)) {
            return distance(Px, Py, X1, Y1);
        }

        // t is where P projects onto the segment's line, with 0 at (X1,Y1) and 1 at (X2,Y2). For
        // P=(1,1) and the segment (0,0)-(2,0), t = 2/4 = 0.5, the nearest point is (1,0) and the
        // distance is 1.
        double t = ((Px - X1) * diffX + (Py - Y1) * diffY) / (diffX * diffX + diffY * diffY);

        double pointX;
        double pointY;

        // Projections before the start or past the end are clamped to the nearer end point, so the
        // result is a segment distance, not a distance to the infinite line.
        if (t < 0) {
            pointX = X1;
            pointY = Y1;
        } else if (t > 1) {
            pointX = X2;
            pointY = Y2;
        } else {
            pointX = (1.0 - t) * X1 + t * X2;
            pointY = t * Y2 + (1.0 - t) * Y1;
        }

        return distance(Px, Py, pointX, pointY);
    }

    /**
     * Treats the top left and bottom right corners of the CornerRectF as the segment's end points.
     */
    public static float distanceToLineSegment(PointF point, CornerRectF segment) {
        PointF p1 = segment.getTopLeft();
        PointF p2 = segment.getBottomRight();
        return (float) distToSegment(point.x, point.y, p1.x, p1.y, p2.x, p2.y);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    public static float pointDistance(PointF p1, PointF p2) {
        return (float) distance(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Returns the smallest distance to any of the four edges. A point inside the rectangle gets
     * the distance to its nearest edge, not zero.
     */
    public static double distanceToRectBorder(PointF point, RectF rectangle) {
        double minimumDistance = Double.MAX_VALUE;

        double distance = distanceToLineSegment(point, RectPoints.leftEdge(rectangle));
        minimumDistance = Math.min(minimumDistance, distance);
        distance = distanceToLineSegment(point, RectPoints.topEdge(rectangle));
        minimumDistance = Math.min(minimumDistance, distance);
        distance = distanceToLineSegment(point, RectPoints.rightEdge(rectangle));
        minimumDistance = Math.min(minimumDistance, distance);
        distance = distanceToLineSegment(point, RectPoints.bottomEdge(rectangle));
        minimumDistance = Math.min(minimumDistance, distance);

        return minimumDistance;
    }

    /**
     * Continues the line beyond one of its end points until it is long enough to reach every corner of the rectangle.
     *
     * @param line            the line to extend
     * @param rect            the rectangle to check against
     * @param extendToTopLeft if true the line is continued beyond its top left point, otherwise beyond its bottom right point
     * @return a line starting at the chosen end point and pointing away from the other end point
     */
    public static CornerRectF extendToRect(CornerRectF line, RectF rect, boolean extendToTopLeft) {
        PointF point1;
        if (extendToTopLeft) {
            point1 = line.getTopLeft();
        } else {
            point1 = line.getBottomRight();
        }
        PointF point2;
        if (extendToTopLeft) {
            point2 = line.getBottomRight();
        } else {
            point2 = line.getTopLeft();
        }

        double max = Double.MIN_VALUE;

        PointF[] rectPoints = RectPoints.getCorners(rect);
        for (PointF rectPoint : rectPoints) {

            // The largest distance from the chosen end point to any corner becomes the length of
            // the result.
            float pointDistance = LineGeometry.pointDistance(point1, rectPoint);
            max = Math.max(max, pointDistance);
        }

        // The angle runs from point2 to point1, so the new line continues away from the other end
        // point.
        double angle = angle(point2, point1);

        return lineFromAngle(angle, max, point1);
    }

    /**
     * @param angle angle of the line in radians
     * @param len   the len of the line
     * @param point the statring point
     * @return a line starting from point at angle with given len
     */
    public static CornerRectF lineFromAngle(double angle, double len, PointF point) {
        double x = (point.x + Math.cos(angle) * len);
        double y = (point.y + Math.sin(angle) * len);

        return new CornerRectF(point, new PointF(((float) x), (float) y));
    }

    /**
     * @param point point to find the angle on
     * @param point1 point to find the angle to
     * @return the angle on the given point to point1
     */
    public static double angle(PointF point, PointF point1) {
        return Math.atan2(point1.y - point.y, point1.x - point.x);
    }

    /**
     * @param bracket Bracket whose line is checked against
     * @param extendedBracket Extended Bracket whose end points are tested
     * @return whether the end points of extendedBracket lie on opposite sides of the line through bracket
     */
    public static boolean intersects(CornerRectF bracket, CornerRectF extendedBracket) {
        PointF topLeft = bracket.getTopLeft();
        PointF bottomRight = bracket.getBottomRight();

        PointF tlExtended = extendedBracket.getTopLeft();
        PointF brExtended = extendedBracket.getBottomRight();

        return (double) ((topLeft.x - bottomRight.x) * (tlExtended.y - topLeft.y) + (topLeft.y - bottomRight.y) * (topLeft.x - tlExtended.x))
                * ((topLeft.x - bottomRight.x) * (brExtended.y - topLeft.y) + (topLeft.y - bottomRight.y) * (topLeft.x - brExtended.x))
                < 0;
    }

}
