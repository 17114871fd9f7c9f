/*
 * Measures and draws text through TextUtility using a TextPaint, applying a stored color and a
 * pair of alignments. Alignment defaults to left and top, and the text color defaults to 0, a
 * transparent color int, until setters are called. Stroke width and paint style come from the base
 * class, so a label can outline its glyphs.
 */
package simplex.macaron.chart.drawline.painter;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import simplex.macaron.chart.util.TextUtility;

public class TextPainter extends BasePainter {
    private TextUtility.HorizontalAlignment horizontalAlignment = TextUtility.HorizontalAlignment.LEFT;
    private TextUtility.VerticalAlignment verticalAlignment  = TextUtility.VerticalAlignment.TOP;
    private int textColor;

    public TextPainter() {
        super(new TextPaint());

    }

    public PointF measureText(String text) {
        // TextUtility returns the box size as an array; index 0 becomes the width and index 1 the
        // height.
        float[] sizes = TextUtility.measureTextBox(text, paint);
        return new PointF(sizes[0], sizes[1]);
    }

    public void drawText(Canvas c, String text, RectF layoutRect) {
        // The color is set on each draw because the shared Paint's color can be changed by other
        // calls in between.
        this.paint.setColor(this.textColor);
        TextUtility.drawAlignedText(c, text, layoutRect, verticalAlignment, horizontalAlignment, this.paint);
    }


    public void setHorizontalAlignment(TextUtility.HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    public void setVerticalAlignment(TextUtility.VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
