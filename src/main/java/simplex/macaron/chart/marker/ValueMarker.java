/*
 * Draws a horizontal line at a fixed value across the draw area, with an optional label beside the
 * range axis. The axis set through setAxis supplies the value range, the value-to-y mapping, the
 * label placement, the font and the default number format. setAxis must therefore be called with a
 * non-null axis before draw.
 */
package simplex.macaron.chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.NumberFormat;

import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.RangeAxis;
import simplex.macaron.chart.util.TextUtility;

public final class ValueMarker implements Marker {
    private Paint linePaint;

    private Paint textPaint;
    private double value;
    private RangeAxis axis;
    private boolean labelVisible;
    private NumberFormat numberFormat;
    private TextUtility.HorizontalAlignment labelAlignment;

    ///region constructor

    public ValueMarker(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("'NaN' is not permitted. : 'value'");
        }

        this.value = value;

        linePaint = new Paint();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        labelVisible = true;
        numberFormat = null;
        labelAlignment = null;
    }

    ///endregion

    ///region drawing

    private TextUtility.HorizontalAlignment resolveAlignment() {
        // An explicit labelAlignment takes precedence over the axis label position.
        short labelPosition = axis.getLabelPosition();
        TextUtility.HorizontalAlignment align = labelAlignment;
        if (align == null) {
            // label position 1: left, 2: center, otherwise right
            if (labelPosition == 1) {
                return TextUtility.HorizontalAlignment.LEFT;
            }
            else if (labelPosition == 2) {
                return TextUtility.HorizontalAlignment.CENTER;
            }
            else {
                return TextUtility.HorizontalAlignment.RIGHT;
            }
        }
        return align;
    }

    private NumberFormat resolveFormat() {
        // When no format is set, the label uses the axis's own number format.
        return numberFormat == null ? axis.getNumberFormat() : numberFormat;
    }

    private void drawLabel(Canvas canvas, RectF drawArea, float y) {
        short curAxisPosition = axis.getPosition();
        float[] ticksLabelSpace = axis.getTickLabelPadding();
        float ticksLabelAxisSpacing = axis.getTickLabelAreaWidth();

        // The label box spans the tick-label column beside the data area, inset by the tick label
        // padding, with zero height at y so that vertical centring puts the text on the line; with
        // drawArea.left 100, column width 60 and paddings 4 and 6, a left axis gives 44 to 94.
        RectF labelBounds;
        // axis position 1: left of the draw area
        if (curAxisPosition == 1) {
            float left = drawArea.left - ticksLabelAxisSpacing + ticksLabelSpace[0];
            float right = drawArea.left - ticksLabelSpace[2];
            labelBounds = new RectF(left, y, right, y);
        }
        else {
            float left = drawArea.right + ticksLabelSpace[0];
            float right = drawArea.right + ticksLabelAxisSpacing - ticksLabelSpace[2];
            labelBounds = new RectF(left, y, right, y);
        }

        // When the axis is GONE the line is still drawn but the label is skipped.
        if (axis.getVisibility() != AbstractAxis.Visibility.GONE) {
            TextUtility.HorizontalAlignment horizontalAlignment = resolveAlignment();
            NumberFormat formatter = resolveFormat();

            TextUtility.drawAlignedText(canvas, formatter.format(value), labelBounds,
                    TextUtility.VerticalAlignment.CENTER, horizontalAlignment,
                    textPaint);
        }
    }

    @Override
    public void draw(Canvas canvas, RectF drawArea) {
        if (canvas == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        }

        if (drawArea == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'drawArea'");
        }

        double[] range = axis.getRange();
        // Draws only when value lies between range[1] and range[0], both inclusive: with range
        // {100, 50} a value of 75 draws, while 120 returns without drawing.
        if (!(value <= range[0] && value >= range[1])) {
            return;
        }

        // The line and the label both use this y from the axis mapping for this draw area.
        float y = axis.valueToY(value, drawArea);

        canvas.drawLine(drawArea.left, y,
                drawArea.right, y,
                linePaint);

        if (labelVisible) {
            drawLabel(canvas, drawArea, y);
        }
    }

    ///endregion

    @Override
    public void setAxis(RangeAxis axis) {
        // Text size and typeface are copied into textPaint now, so later changes on the axis reach
        // the label only after setAxis is called again.
        this.axis = axis;
        if (axis != null) {
            textPaint.setTextSize(axis.getLabelTextSize());
            textPaint.setTypeface(axis.getLabelTypeface());
        }
    }

    public void setLabelColor(int color) {
        textPaint.setColor(color);
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
    }
}
