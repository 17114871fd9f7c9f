/*
 * Draws a text label vertically centered in a bounds rectangle, optionally under a drop shadow,
 * with its styling read per plot from chart resources. drawAlignedText makes a shadow pass with a
 * copied paint, then a text pass with the caller's paint. loadFromResources overrides the field
 * defaults, and any key it cannot read leaves the current value in place.
 */
package simplex.macaron.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import simplex.macaron.chart.util.TextUtility;

public class LastCloseRateLabelPainter implements AlignedTextDrawer {

    /**
     * Defaults used until loadFromResources overrides them: shadow on, stroke 1 for text and 4 for
     * shadow, and a black shadow of radius 1.5 offset by (-2, 3).
     */
    private boolean shadowVisible = true;
    private float textStrokeWidth = 1;
    private float shadowStrokeWidth = 4;
    private int shadowColor = Color.BLACK;
    private float shadowRadius = 1.5f;
    private float shadowDx = -2;
    private float shadowDy = 3;

    @Override
    public void drawAlignedText(Canvas can, Paint paint, String text, RectF bounds, TextUtility.HorizontalAlignment align) {

        if (shadowVisible) {
            // Copying keeps the shadow layer, transparent color and wider stroke off the caller's
            // paint.
            Paint shadowPt = new Paint(paint);
            shadowPt.setStyle(Paint.Style.FILL_AND_STROKE);
            shadowPt.setStrokeWidth(shadowStrokeWidth);
            shadowPt.setColor(Color.TRANSPARENT);
            shadowPt.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            TextUtility.drawAlignedText(can, text, bounds, TextUtility.VerticalAlignment.CENTER, align, shadowPt);
        }

        // These style and stroke changes stay on the caller's paint after the call returns.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(textStrokeWidth);
        TextUtility.drawAlignedText(can, text, bounds, TextUtility.VerticalAlignment.CENTER, align, paint);
    }

    public void loadFromResources(String plotId, ChartResources res) {

        try {
            // Keys are the plot id plus a suffix; for example, plot id MAIN reads
            // MAIN_LAST_CLOSE_RATE_SHADOW_VISIBLE. A ChartResourceException keeps the current
            // value.
            final boolean br = res.getBoolean(plotId + "_LAST_CLOSE_RATE_SHADOW_VISIBLE");
            shadowVisible = br;
        } catch (ChartResourceException ignored) {
        }

        try {
            final double dr = res.getDouble(plotId + "_LAST_CLOSE_RATE_TEXT_STROKE_WIDTH");
            textStrokeWidth = (float) dr;
        } catch (ChartResourceException ignored) {
        }

        // Shadow keys are read only when the shadow is visible, so visibility must be loaded
        // first. When the shadow is hidden, the shadow fields keep their earlier values.
        if (shadowVisible) {
            try {
                final double dr = res.getDouble(plotId + "_LAST_CLOSE_RATE_SHADOW_STROKE_WIDTH");
                shadowStrokeWidth = (float) dr;
            } catch (ChartResourceException ignored) {
            }

            try {
                final int ir = res.getColor(plotId + "_LAST_CLOSE_RATE_SHADOW_COLOR");
                shadowColor = ir;
            } catch (ChartResourceException ignored) {
            }

            try {
                final double dr = res.getDouble(plotId + "_LAST_CLOSE_RATE_SHADOW_RADIUS");
                shadowRadius = (float) dr;
            } catch (ChartResourceException ignored) {
            }

            try {
                final double dr = res.getDouble(plotId + "_LAST_CLOSE_RATE_SHADOW_DX");
                shadowDx = (float) dr;
            } catch (ChartResourceException ignored) {
            }

            try {
                final double dr = res.getDouble(plotId + "_LAST_CLOSE_RATE_SHADOW_DY");
                shadowDy = (float) dr;
            } catch (ChartResourceException ignored) {
            }
        }
    }
}
