/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served from Maven Central.
 * Written from this project's callers; holds only the members they use.
 */
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** Entries drawn as one line, with its look: colour, width, fill, curve mode and marker flags. */
public class LineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> mEntries;
    private final String mLabel;
    /**
     * Always LEFT in this stub; the library's data sets can be moved to the right axis with
     * setAxisDependency.
     */
    private final YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    /**
     * Always true here, since this stub has no setter; the library's setVisible can hide a set,
     * which the renderer then skips.
     */
    private boolean mVisible = true;
    private Mode mMode = Mode.LINEAR;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = dp(2.5f);
    private boolean mDrawFilled = false;
    private int mFillAlpha = 85;
    private int mFillColor = Color.rgb(140, 234, 255);
    private Drawable mFillDrawable;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawValues = true;
    private boolean mDrawVerticalHighlightIndicator = true;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private boolean mDashedLine = false;

    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<>() : yVals;
        mLabel = label;
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public String getLabel() { return mLabel; }

    public List<Entry> getEntries() { return mEntries; }

    public int getEntryCount() { return mEntries.size(); }

    public Entry getEntryForIndex(int index) { return mEntries.get(index); }

    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }

    public boolean isVisible() { return mVisible; }

    public void setMode(Mode mode) { mMode = mode; }

    public Mode getMode() { return mMode; }

    public void setColor(int color) { mColor = color; }

    /** The colour with its alpha replaced by alpha (0-255). */
    public void setColor(int color, int alpha) {
        mColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getColor() { return mColor; }

    /** Width in dp, kept between 0.2 and 10. */
    public void setLineWidth(float width) { mLineWidth = dp(Math.max(0.2f, Math.min(10f, width))); }

    /** Width in pixels. */
    public float getLineWidth() { return mLineWidth; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    public int getFillAlpha() { return mFillAlpha; }

    /** Fills with a plain colour instead of a drawable. */
    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    public int getFillColor() { return mFillColor; }

    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }

    public Drawable getFillDrawable() { return mFillDrawable; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }

    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }

    public void setDrawHighlightIndicators(boolean enabled) {
        setDrawVerticalHighlightIndicator(enabled);
        setDrawHorizontalHighlightIndicator(enabled);
    }

    /**
     * The flag is read nowhere in this stub; the library's version clears the dash effect that its
     * renderer applies to the line.
     */
    public void disableDashedLine() { mDashedLine = false; }

    public float getXMin() { return reduce(true, false); }

    public float getXMax() { return reduce(true, true); }

    public float getYMin() { return reduce(false, false); }

    public float getYMax() { return reduce(false, true); }

    /**
     * This is recomputed from the entries on every call, so list changes show at once; the library
     * instead caches the bounds when the set is built and refreshes them only through calcMinMax
     * or notifyDataSetChanged.
     */
    private float reduce(boolean x, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (Entry e : mEntries) {
            float v = x ? e.getX() : e.getY();
            result = max ? Math.max(result, v) : Math.min(result, v);
        }
        return result;
    }
}
