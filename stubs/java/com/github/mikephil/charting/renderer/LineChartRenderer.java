/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served from Maven Central.
 * Written from this project's callers; holds only the members they use.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each visible line data set as a straight or cubic line, with its fill below it. */
public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected final LineDataProvider mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLinePath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /**
     * Only the line and its fill are drawn; circles, values and dashes are ignored, and drawExtras
     * draws nothing, whereas the library draws the circles in drawExtras.
     */
    protected void drawDataSet(Canvas c, LineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        mXBounds.set(mChart, set);
        int count = mXBounds.range + 1;
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            pts[i * 2] = set.getEntryForIndex(mXBounds.min + i).getX();
            pts[i * 2 + 1] = set.getEntryForIndex(mXBounds.min + i).getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);

        mLinePath.reset();
        mLinePath.moveTo(pts[0], pts[1]);
        for (int i = 1; i < count; i++) {
            float px = pts[i * 2 - 2], py = pts[i * 2 - 1], x = pts[i * 2], y = pts[i * 2 + 1];
            // Control points sit at the pair's midpoint x, one at each end's y; the library
            // instead derives them from the neighbouring points, scaled by the set's cubic
            // intensity.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float mid = (px + x) / 2f;
                mLinePath.cubicTo(mid, py, mid, y, x, y);
            } else {
                mLinePath.lineTo(x, y);
            }
        }

        int save = c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(mLinePath);
            // The fill always closes at the content's bottom edge; the library closes it at the
            // fill formatter's line, which by default can be zero or an axis limit.
            fill.lineTo(pts[count * 2 - 2], mViewPortHandler.contentBottom());
            fill.lineTo(pts[0], mViewPortHandler.contentBottom());
            fill.close();
            drawFill(c, fill, set);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        c.drawPath(mLinePath, mRenderPaint);
        c.restoreToCount(save);
    }

    /** Fills the area with the set's drawable, or else its fill colour, at the set's fill alpha. */
    private void drawFill(Canvas c, Path fill, LineDataSet set) {
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(fill);
            android.graphics.RectF r = mViewPortHandler.getContentRect();
            drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, paint);
        }
    }

    /** Drawn after the data; nothing by default. */
    public void drawExtras(Canvas c) {
    }
}
