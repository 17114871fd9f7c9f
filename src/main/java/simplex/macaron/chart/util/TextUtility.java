/*
 * Static helpers that draw and measure text on an Android Canvas with a Paint, under one text-size
 * mode shared by all callers and set by configure. Each draw and measure method checks its
 * arguments, sets the paint's text size to the resolved size, does its work and restores the
 * original size. Callers therefore keep their Paint unchanged apart from the text alignment that
 * drawAnchoredText sets. drawAlignedText and drawRotatedText turn their placement into an anchor
 * code and delegate to drawAnchoredText, which applies the size resolution itself.
 */
package simplex.macaron.chart.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class TextUtility {
    /**
     * Multiplier used in DP mode; configure sets it to the display density, or to 1 in PX mode.
     */
    private static float textScale = 1.0f;
    /**
     * PX until configure changes it; shared by all callers.
     */
    private static TextSizeType textSizeType = TextSizeType.PX;

    /**
     * Example: in DP mode with density 2.0, a size of 12 becomes 24; in PX mode it is returned
     * unchanged. Any other mode throws IllegalStateException.
     */
    private static float resolveTextSize(float textSize) {
        if (textSizeType == TextSizeType.PX) {
            return textSize;
        }
        if (textSizeType == TextSizeType.DP) {
            return applyTextScale(textSize);
        }
        throw new IllegalStateException("Illegal TextSizeType value.");
    }

    private static float applyTextScale(float textSize) {
        return textSize * textScale;
    }

    public static float drawAlignedText(Canvas canvas, String str, RectF layout, VerticalAlignment valign, HorizontalAlignment halign, Paint paint) {
        if (canvas == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        } else if (str != null) {
            if (layout == null) {
                throw new IllegalArgumentException("Null is not permitted. : 'area'");
            } else if (paint == null) {
                throw new IllegalArgumentException("Null is not permitted. : 'paint'");
            } else {
                // The resolved size set here is undone before delegating, so drawAnchoredText
                // scales the original size once rather than twice.
                float textSize = paint.getTextSize();
                paint.setTextSize(resolveTextSize(textSize));
                float x = 0.0f;
                float y = valign == VerticalAlignment.TOP ? layout.top : valign == VerticalAlignment.CENTER ? layout.centerY() : valign == VerticalAlignment.BOTTOM ? layout.bottom : 0.0f;
                if (halign == HorizontalAlignment.LEFT) {
                    x = layout.left;
                } else if (halign == HorizontalAlignment.CENTER) {
                    x = layout.centerX();
                } else if (halign == HorizontalAlignment.RIGHT) {
                    x = layout.right;
                }
                short textAnchor;
                // Example: CENTER and RIGHT give x = layout.right, y = layout.centerY() and anchor
                // 10, so the text ends at the right edge and is centered vertically on the middle
                // line.
                if (valign == VerticalAlignment.TOP && halign == HorizontalAlignment.LEFT) {
                    textAnchor = 1;
                } else if (valign == VerticalAlignment.CENTER && halign == HorizontalAlignment.LEFT) {
                    textAnchor = 2;
                } else if (valign == VerticalAlignment.BOTTOM && halign == HorizontalAlignment.LEFT) {
                    textAnchor = 4;
                } else if (valign == VerticalAlignment.TOP && halign == HorizontalAlignment.CENTER) {
                    textAnchor = 5;
                } else if (valign == VerticalAlignment.CENTER && halign == HorizontalAlignment.CENTER) {
                    textAnchor = 6;
                } else if (valign == VerticalAlignment.BOTTOM && halign == HorizontalAlignment.CENTER) {
                    textAnchor = 8;
                } else if (valign == VerticalAlignment.TOP && halign == HorizontalAlignment.RIGHT) {
                    textAnchor = 9;
                } else if (valign == VerticalAlignment.CENTER && halign == HorizontalAlignment.RIGHT) {
                    textAnchor = 10;
                } else if (valign != VerticalAlignment.BOTTOM || halign != HorizontalAlignment.RIGHT) {
                    textAnchor = 0;
                } else {
                    textAnchor = 12;
                }
                paint.setTextSize(textSize);
                // Returns the text's advance width from drawAnchoredText.
                return drawAnchoredText(canvas, str, x, y, textAnchor, paint);
            }
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'text'");
        }
    }

    public static void drawRotatedText(Canvas canvas, String str, float x, float y, float degrees, Paint paint) {
        if (canvas == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        } else if (str == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'text'");
        } else if (paint != null) {
            float textSize = paint.getTextSize();
            paint.setTextSize(resolveTextSize(textSize));
            // Anchor 6 centers the text both ways on the point, so rotation happens about the
            // text's middle.
            if (degrees == 0.0f) {
                paint.setTextSize(textSize);
                drawAnchoredText(canvas, str, x, y, (short) 6, paint);
            } else {
                // save and restore bracket the translate and rotate, so later drawing on the
                // canvas is not rotated; the text is then drawn at the new origin, which is (x,
                // y).
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(degrees);
                paint.setTextSize(textSize);
                drawAnchoredText(canvas, str, 0.0f, 0.0f, (short) 6, paint);
                canvas.restore();
            }
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'paint'");
        }
    }

    // Anchors 1-4 align left, 5-8 center and 9-12 right; within each group the first is top, the second middle and the fourth bottom.
    public static float drawAnchoredText(Canvas canvas, String str, float x, float y, short textAnchor, Paint paint) {
        if (canvas == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        } else if (str == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'text'");
        } else if (textAnchor < 1 || textAnchor > 12) {
            // Checked before the paint, so a bad anchor fails even with a null paint.
            throw new IllegalArgumentException("'textAnchor' is 1 to 12.");
        } else if (paint != null) {
            float textSize = paint.getTextSize();
            paint.setTextSize(resolveTextSize(textSize));
            // The alignment is left on the paint after drawing; it is not restored like the size.
            if (textAnchor == 1 || textAnchor == 2 || textAnchor == 3 || textAnchor == 4) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (textAnchor == 5 || textAnchor == 6 || textAnchor == 7 || textAnchor == 8) {
                paint.setTextAlign(Paint.Align.CENTER);
            } else if (textAnchor == 9 || textAnchor == 10 || textAnchor == 11 || textAnchor == 12) {
                paint.setTextAlign(Paint.Align.RIGHT);
            }
            // Android font metrics give ascent as a negative offset above the baseline and descent
            // as positive below it. Example with ascent -20 and descent 5 at y = 100: top anchors
            // draw the baseline at 120, middle at 107.5, bottom at 95. Anchors 3, 7 and 11 leave y
            // as the baseline.
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (textAnchor == 1 || textAnchor == 9 || textAnchor == 5) {
                y -= fontMetrics.ascent;
            } else if (textAnchor == 2 || textAnchor == 10 || textAnchor == 6) {
                Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                y -= (fontMetrics.ascent + fontMetrics.descent) * 0.5f;
            } else if (textAnchor == 4 || textAnchor == 12 || textAnchor == 8) {
                y -= fontMetrics.descent;
            }
            // Measured at the resolved size before it is restored, so the returned width matches
            // what was drawn.
            float measureText = paint.measureText(str);
            canvas.drawText(str, x, y, paint);
            paint.setTextSize(textSize);
            return measureText;
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'paint'");
        }
    }

    public static float measureTextHeight(String str, Paint paint) {
        if (str == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'text'");
        } else if (paint != null) {
            float textSize = paint.getTextSize();
            paint.setTextSize(resolveTextSize(textSize));
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            // Height is the tight bounds of the glyphs plus the descent below the baseline, both
            // at the resolved size.
            float height = rect.height() + paint.descent();
            paint.setTextSize(textSize);
            return height;
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'paint'");
        }
    }

    public static float[] measureTextBox(String str, Paint paint) {
        if (str == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'text'");
        } else if (paint != null) {
            float textSize = paint.getTextSize();
            paint.setTextSize(resolveTextSize(textSize));
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            float height = rect.height() + paint.descent();
            paint.setTextSize(textSize);
            // Same width and height rules as measureTextWidth and measureTextHeight, returned as
            // {width, height}.
            return new float[]{rect.width(), height};
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'paint'");
        }
    }

    public static float measureTextWidth(String str, Paint paint) {
        if (str == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'text'");
        } else if (paint != null) {
            float textSize = paint.getTextSize();
            paint.setTextSize(resolveTextSize(textSize));
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            paint.setTextSize(textSize);
            // Width of the glyph bounds, which can differ from the advance width that
            // drawAnchoredText returns.
            return rect.width();
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'paint'");
        }
    }

    /**
     * Context is required even in PX mode, where it is not read; the new mode applies to every
     * later draw and measure call.
     */
    public static void configure(Context context, TextSizeType textSizeType) {
        if (context == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'context'");
        } else if (textSizeType != null) {
            TextUtility.textSizeType = textSizeType;
            if (textSizeType == TextSizeType.PX) {
                textScale = 1.0f;
            } else if (textSizeType == TextSizeType.DP) {
                textScale = context.getResources().getDisplayMetrics().density;
            }
        } else {
            throw new IllegalArgumentException("Null is not permitted. : 'testSizeType'");
        }
    }

    public enum TextSizeType {
        DP,
        PX
    }

    public enum VerticalAlignment {
        TOP,
        CENTER,
        BOTTOM
    }

    public enum HorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }
}
