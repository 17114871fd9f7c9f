/*
 * Turns string values and configuration entries into Android drawing types and chart enums for
 * draw-line settings. Each string parser matches exact, case-sensitive names and throws a
 * ChartResourceException wrapping an IllegalArgumentException for any other value; a null string
 * fails in the switch with a NullPointerException. The parsers that take a ConfigReader convert dp
 * values to pixels through the ChartCoordinateMapper returned by the context's getInteraction, so
 * that mapper must be present.
 */
package simplex.macaron.chart.drawline.helper;

import android.graphics.DashPathEffect;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.RectF;

import simplex.macaron.chart.ChartCoordinateMapper;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.config.ConfigReader;
import simplex.macaron.chart.drawline.DrawLineContext;
import simplex.macaron.chart.drawline.MagneticPosition;
import simplex.macaron.chart.drawline.ShapeType;
import simplex.macaron.chart.util.TextUtility.HorizontalAlignment;
import simplex.macaron.chart.util.TextUtility.VerticalAlignment;

public class AttributeParser {
    /**
     * Builds a dash effect from the "intervals" array, whose lengths are converted from dp to
     * pixels; "phase" is read as an integer, defaults to 0 and is passed on as read.
     */
    private static DashPathEffect createDashEffect(DrawLineContext rctx, ConfigReader value) {
        ChartCoordinateMapper interaction = rctx.getInteraction();
        float[] intervalArray = value.getFloatArray("intervals");
        float[] dashIntervals = interaction.convertDpArray(intervalArray,true);
        return new DashPathEffect(
                dashIntervals,
                value.getIntOr("phase", 0));
    }

    public static HorizontalAlignment parseHorizontalAlignment(String value) {
        switch (value) {
            case "center":
                return HorizontalAlignment.CENTER;
            case "right":
                return HorizontalAlignment.RIGHT;
            case "left":
                return HorizontalAlignment.LEFT;
            default:
                throw new ChartResourceException(new IllegalArgumentException());
        }
    }

    /**
     * A side missing from the config defaults to 0 dp, and the sides are not sorted, so a left
     * greater than right is kept as given.
     */
    public static RectF parseRectF(DrawLineContext rctx, ConfigReader view) {
        ChartCoordinateMapper interaction = rctx.getInteraction();

        return new RectF(
                interaction.dpToPixels(view.getFloatOr("left", 0.0f)),
                interaction.dpToPixels(view.getFloatOr("top", 0.0f)),
                interaction.dpToPixels(view.getFloatOr("right", 0.0f)),
                interaction.dpToPixels(view.getFloatOr("bottom", 0.0f)));
    }

    public static MagneticPosition parseMagneticPosition(String value) {
        switch (value) {
            case "highLow":
                return MagneticPosition.HIGH_LOW;
            case "ohlc":
                return MagneticPosition.OHLC;
            default:
                throw new ChartResourceException(new IllegalArgumentException());
        }
    }

    public static Style parsePaintStyle(String value) {
        switch (value) {
            case "fillStroke":
                return Style.FILL_AND_STROKE;
            case "fill":
                return Style.FILL;
            case "stroke":
                return Style.STROKE;
            default:
                throw new ChartResourceException(new IllegalArgumentException());
        }
    }

    /**
     * "pathEffectType" is required, and "dash" is the only type handled.
     */
    public static PathEffect parsePathEffect(DrawLineContext ctx, ConfigReader dict) {

        String type = dict.getString("pathEffectType");
        switch (type) {
            case "dash":
                return createDashEffect(ctx, dict);
        }
        // Any other type ends here with a plain RuntimeException that names the type, not a
        // ChartResourceException like the enum parsers.
        throw new RuntimeException(String.format("Unknown pathEffectType='%s'", type));
    }

    public static ShapeType parseShapeType(String value) {
        switch (value) {
            case "ellipse":
                return ShapeType.ELLIPSE;
            case "rectangle":
                return ShapeType.RECTANGLE;
            default:
                throw new ChartResourceException(new IllegalArgumentException());
        }
    }

    public static VerticalAlignment parseVerticalAlignment(String value) {
        switch (value) {
            case "bottom":
                return VerticalAlignment.BOTTOM;
            case "center":
                return VerticalAlignment.CENTER;
            case "top":
                return VerticalAlignment.TOP;
            default:
                throw new ChartResourceException(new IllegalArgumentException());
        }
    }

}
