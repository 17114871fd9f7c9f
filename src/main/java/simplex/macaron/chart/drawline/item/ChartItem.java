package simplex.macaron.chart.drawline.item;

import android.graphics.Canvas;

import simplex.macaron.chart.drawline.DrawLineContext;

/**
 * Contract for items drawn over the chart. The items here skip draw without data and return false
 * from hitTest while isEmpty() is true.
 */
public interface ChartItem {

    /**
     * Return whether the item is visible.
     */
    boolean isVisible();

    /**
     * Return whether the item lacks a valid value to draw.
     */
    boolean isEmpty();

    /**
     * Get the name of this item.
     */
    String getName();

    /**
     * Draw the item on a specified canvas.
     *
     * @param context chart context providing coordinates and layout.
     * @param canvas  a canvas where the item should be drawn.
     */
    void draw(DrawLineContext context, Canvas canvas);

    /**
     * Determine whether the given position hits current shape.
     *
     * @param context chart context
     * @param x       position to be tested
     * @param y       position to be tested
     * @return true if the given position hits this figure; otherwise, false.
     */
    boolean hitTest(DrawLineContext context, float x, float y);
}
