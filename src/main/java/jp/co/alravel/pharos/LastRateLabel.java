/*
 * Draws the main plot's domain label. The text rectangle is widened into the bounds of the
 * last_rate_label_background drawable, the drawable is drawn, and the text is then drawn
 * vertically centered over it. The constructor loads the drawable and the density. loadStrokeWidth
 * optionally reads the text stroke width, and PharosChartView calls it before passing the label to
 * setDomainLabelRenderer.
 */
package jp.co.alravel.pharos;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import simplex.macaron.chart.AlignedTextPainter;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.util.TextUtility;

public class LastRateLabel implements AlignedTextPainter {
    protected Drawable labelBackground;
    protected float density;
    protected float strokeWidth = 1.0f;

    public LastRateLabel(Context context) {
        Resources resources = context.getResources();

        this.labelBackground = ResourcesCompat.getDrawable(resources,
                R.drawable.last_rate_label_background, null);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void paintAlignedText(Canvas canvas, Paint paint, String s, RectF rectRectangle, TextUtility.HorizontalAlignment halign) {
        // Padding is 6dp left, 3dp top, 5dp right and 3dp bottom. At density 3, a text top of 40
        // becomes a background top of 31.
        int left = (int)(rectRectangle.left - density * 6);
        int top = (int)(rectRectangle.top - density * 3);
        int right = (int)(rectRectangle.right + density * 5);
        int bottom = (int)(rectRectangle.bottom + density * 3);
        Rect rect = new Rect(left, top, right, bottom);
        this.labelBackground.setBounds(rect);
        this.labelBackground.draw(canvas);
        // These paint changes persist on the passed paint after the call returns.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        TextUtility.drawAlignedText(canvas, s, rectRectangle, TextUtility.VerticalAlignment.CENTER, halign, paint);
    }

    public void loadStrokeWidth(String categoryPrefix, ChartResources resource){
        try {
            // The key is the prefix plus _LAST_RATE_TEXT_STROKE_WIDTH. A missing resource leaves
            // the stroke width at its current value, 1 unless it was loaded before.
            this.strokeWidth = (float)resource.getDouble(categoryPrefix + "_LAST_RATE_TEXT_STROKE_WIDTH");
        } catch (ChartResourceException e) {
        }
    }
}
