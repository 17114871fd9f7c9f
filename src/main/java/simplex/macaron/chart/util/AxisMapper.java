/*
 * Maps data coordinates to pixels inside area, with x rightward from area.left and y upward from
 * area.bottom, each floored to a whole pixel; only the x scroll offset is settable.
 */
package simplex.macaron.chart.util;

import android.graphics.RectF;

public class AxisMapper {
    public final RectF area;
    public final float pixelsPerUnit;
    private double scrollOffsetX;
    private double scrollOffsetY;
    private final double scaleX;
    private final double scaleY;
    public final double minX;
    public final double minY;

    /**
     * Note the max-before-min argument order. Example: a 200-pixel-wide area over 10..110 gives
     * scaleX 2, so pixelsPerUnit is 2, measured before any scroll offset is set.
     */
    public AxisMapper(RectF area, double maxX, double minX, double maxY, double minY) {
        this.area = area;
        this.minX = minX;
        this.minY = minY;
        scaleX = (area.right - area.left) / (maxX - minX);
        scaleY = (area.bottom - area.top) / (maxY - minY);
        float pixelCoordinatesDifference = toPixelX(minX + 1) - toPixelX(minX);
        pixelsPerUnit = (float) Math.floor(pixelCoordinatesDifference);
    }

    public float toPixelX(double x) {
        return (float) Math.floor(area.left + (scaleX * ((x + scrollOffsetX) - minX)));
    }

    public double getScrollOffsetX() {
        return scrollOffsetX;
    }

    public float toPixelY(double y) {
        return (float) Math.floor(area.bottom - (scaleY * ((y + scrollOffsetY) - minY)));
    }

    public void setScrollOffsetX(double offsetX) {
        scrollOffsetX = offsetX;
    }
}
