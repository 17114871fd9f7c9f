/*
 * Sizes and places its children through the Yoga node that YogaKt.getYogaNode returns for this
 * view. When the parent is not a YogaLayout, onMeasure first runs measureLayout, which pins or
 * frees the node's width and height and computes the layout. In either case the measured size is
 * the node's last computed layout size, and onLayout applies that layout.
 */
package simplex.laguna.ui.containers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class FitSizeLayout extends ViewGroup {

    public final void measureLayout(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the spec's size is used, not its mode: with the flag on, an UNSPECIFIED spec of
        // size 0 pins the width to 0, and with it off, NaN leaves the width undefined for Yoga.
        if (this.fitSizeToBoundWidth) {
            YogaKt.getYogaNode(this).setWidth(width);
        } else {
            YogaKt.getYogaNode(this).setWidth(Float.NaN);
        }

        if (this.fitSizeToBoundHeight) {
            YogaKt.getYogaNode(this).setHeight(height);
        } else {
            YogaKt.getYogaNode(this).setHeight(Float.NaN);
        }

        YogaKt.getYogaNode(this).syncChildren();
        // With NaN bounds passed here, the width and height set above are the only size
        // constraints on the calculation.
        YogaKt.getYogaNode(this).calculateLayout(Float.NaN, Float.NaN);

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bounds passed in are ignored, and layout comes from the node's applyLayout.
        YogaKt.getYogaNode(this).applyLayout(true);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a YogaLayout no calculation runs here, and the size reported is whatever the node
        // last computed.
        if (!(this.getParent() instanceof YogaLayout)) {
            this.measureLayout(widthMeasureSpec, heightMeasureSpec);
        }

        // The float layout size is rounded, for example 99.5 gives 100.
        this.setMeasuredDimension(Math.round(YogaKt.getYogaNode(this).getLayoutWidth()), Math.round(YogaKt.getYogaNode(this).getLayoutHeight()));
    }

    public FitSizeLayout(@NonNull Context context) {
        super(context);
        // Both flags start true, so by default the node takes the exact sizes of the incoming
        // measure specs.
        this.fitSizeToBoundWidth = true;
        this.fitSizeToBoundHeight = true;
    }

    private boolean fitSizeToBoundWidth;

    public final boolean getFitSizeToBoundWidth() {
        return this.fitSizeToBoundWidth;
    }

    public final void setFitSizeToBoundWidth(boolean fitSizeToBoundWidth) {
        this.fitSizeToBoundWidth = fitSizeToBoundWidth;
    }

    private boolean fitSizeToBoundHeight;

    public final boolean getFitSizeToBoundHeight() {
        return this.fitSizeToBoundHeight;
    }

    public final void setFitSizeToBoundHeight(boolean fitSizeToBoundHeight) {
        this.fitSizeToBoundHeight = fitSizeToBoundHeight;
    }
}
