/*
 * Base for chart blocks that keeps the background paint, the padding and an optional title that
 * can sit on any of the four sides. Subclasses inset their draw area by the padding. They then
 * call drawTitle to paint the title and get back the remaining content rectangle, or
 * getContentArea to get the same rectangle without painting. A renderer is stored whenever a
 * plot-change notification arrives.
 */
package simplex.macaron.chart.block;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import simplex.macaron.chart.PlotChangeListener;
import simplex.macaron.chart.util.TextUtility;

public abstract class AbstractBlock implements PlotChangeListener {
    public final String name;

    protected Paint fillPaint;

    /**
     * False by default; CombinedPlot draws the title only when this is true and title is non-null.
     */
    protected boolean titleVisible;
    protected String title;
    /// 1: left, 2: top, 3: right, otherwise bottom
    protected short titlePosition;
    protected Paint titlePaint;

    /// left, top, right, bottom
    protected float[] padding;
    /**
     * Only the top and bottom entries are read: their sum plus the text height gives the thickness
     * of the title strip, whichever side it sits on.
     */
    protected float[] titlePadding;
    protected BlockRenderer renderer;

    public AbstractBlock(String name) {
        this.name = name;

        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);

        titleVisible = false;
        title = null;
        titlePosition = 2;
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);

        // Five units on every side by default; setPadding overwrites these entries in place and
        // keeps the same array.
        padding = new float[] { 5f, 5f, 5f, 5f };
        titlePadding = new float[] { 5f, 5f, 5f, 5f };
    }

    @Override
    public void onPlotChanged(BlockRenderer newPlot) {
        renderer = newPlot;
    }

    /// draw title. returns bounds for content excluding title.
    /// (title can be placed on 4 sides of the block.)
    protected RectF drawTitle(Canvas g, RectF drawArea) {
        float titleHeight = TextUtility.measureTextHeight(title, titlePaint);
        // The strip thickness is the same for every side: with a text height of 12 and paddings of
        // 5 it is 22, so a top title moves the content top down by 22 and a left title moves the
        // content left edge right by 22.
        float titleSize = titlePadding[1] + titleHeight + titlePadding[3];
        // Half the strip, 11 in the example above, centres the rotated text across a left or right
        // strip.
        float titleCenterAdjust = titleSize * 0.5f;

        RectF contentBounds;

        if (titlePosition == 1) {
            contentBounds = new RectF(drawArea.left + titleSize,
                    drawArea.top,
                    drawArea.right,
                    drawArea.bottom);

            // The left and right strips draw the text rotated by -90 and +90 degrees, centred
            // vertically on the area.
            TextUtility.drawRotatedText(g,
                    title,
                    drawArea.left + titleCenterAdjust,
                    drawArea.centerY(),
                    -90f,
                    titlePaint);
        }
        else if (titlePosition == 2) {
            contentBounds = new RectF(drawArea.left,
                    drawArea.top + titleSize,
                    drawArea.right,
                    drawArea.bottom);

            // The top title is anchored one top padding below the area top with anchor code 5; the
            // bottom title uses code 8, one bottom padding above the area bottom.
            TextUtility.drawAnchoredText(g, title,
                    drawArea.centerX(),
                    drawArea.top + titlePadding[1],
                    (short) 5,
                    titlePaint);
        }
        else if (titlePosition == 3) {
            contentBounds = new RectF(drawArea.left,
                    drawArea.top,
                    drawArea.right - titleSize,
                    drawArea.bottom);

            TextUtility.drawRotatedText(g,
                    title,
                    drawArea.right - titleCenterAdjust,
                    drawArea.centerY(),
                    90f,
                    titlePaint);
        }
        else {
            /// BOTTOM
            contentBounds = new RectF(drawArea.left,
                    drawArea.top,
                    drawArea.right,
                    drawArea.bottom - titleSize);

            TextUtility.drawAnchoredText(g, title,
                    drawArea.centerX(),
                    drawArea.bottom - titlePadding[3],
                    (short) 8,
                    titlePaint);
        }

        return contentBounds;
    }

    public float[] getPadding() {
        // Returns a copy, so callers can change this block's padding only through setPadding.
        return padding.clone();
    }

    /**
     * Computes the same content rectangle as drawTitle without painting anything; the two must
     * keep identical geometry, or sizes measured here will not match what is drawn.
     */
    protected RectF getContentArea(RectF drawArea) {
        float titleHeight = TextUtility.measureTextHeight(title, titlePaint);
        float titleSize = titlePadding[1] + titleHeight + titlePadding[3];

        RectF contentBounds;
        if (titlePosition == 1) {
            contentBounds = new RectF(drawArea.left + titleSize,
                    drawArea.top,
                    drawArea.right,
                    drawArea.bottom);
        }
        else if (titlePosition == 2) {
            contentBounds = new RectF(drawArea.left,
                    drawArea.top + titleSize,
                    drawArea.right,
                    drawArea.bottom);
        }
        else if (titlePosition == 3) {
            contentBounds = new RectF(drawArea.left,
                    drawArea.top,
                    drawArea.right - titleSize,
                    drawArea.bottom);
        }
        else {
            contentBounds = new RectF(drawArea.left,
                    drawArea.top,
                    drawArea.right,
                    drawArea.bottom - titleSize);
        }

        return contentBounds;
    }

    public void setBackgroundColor(int color) {
        fillPaint.setColor(color);
    }

    public void setPadding(float left, float top, float right, float bottom) {
        // Negative and NaN values are rejected before any entry is written, so a failed call
        // leaves the previous padding intact.
        if (left < 0f || top < 0f || right < 0f || bottom < 0f ||
                Float.isNaN(left) || Float.isNaN(top) || Float.isNaN(right) || Float.isNaN(bottom)) {
            throw new IllegalArgumentException("'less than 0 or NaN' is not permitted.");
        }

        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }
}
