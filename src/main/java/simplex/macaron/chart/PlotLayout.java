/*
 * Holds screen rectangles for a chart: one ChartAreaLayout for the whole chart and a named
 * LayoutGroup for each plot, each group carrying indexed slots. Every area keeps content, label
 * and axis rectangles as owned RectF objects. Setters copy into these objects while getters hand
 * them out live, so a caller that edits a returned rectangle edits the layout. The chart area
 * derives its label rectangle from the other two. A plot group exposes its label rectangle as its
 * bounds and can widen its content rectangle across its slots.
 */
package simplex.macaron.chart;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PlotLayout
{
    private final ChartAreaLayout area = new ChartAreaLayout();
    /**
     * Kept in insertion order, which decides which group findPlot returns when names repeat.
     */
    private final List<LayoutGroup> plots = new ArrayList();

    public void addPlot(LayoutGroup value)
    {
        plots.add(value);
    }

    public ChartAreaLayout getArea()
    {
        return area;
    }

    public LayoutGroup findPlot(String name) {
        for (LayoutGroup layout : plots) {
            // Linear search: the first group with an equal name wins, and null means none matched.
            if (layout.name.equals(name)) {
                return layout;
            }
        }
        return null;
    }

    public List<LayoutGroup> getPlots() {
        return plots;
    }

    public static class LayoutSlot {

        public LayoutSlot(short i, RectF r) {
            index = i;
            // The rectangle is copied, so later changes to r do not move the slot.
            bounds.set(r);
        }

        final RectF bounds = new RectF();

        public short getIndex() {
            return index;
        }

        public RectF getBounds() {
            return bounds;
        }

        short index;
    }

    public static class LayoutGroup extends LayoutArea
    {
        public LayoutGroup(String name) {
            super(name);
        }

        public void addSlot(LayoutSlot slot) {
            slots.add(slot);
        }

        public RectF getFirstBounds() {
            // Throws IndexOutOfBoundsException if no slot has been added yet.
            return slots.get(0).bounds;
        }

        public List<LayoutSlot> getSlots() {
            return slots;
        }

        /** The plot's data area, which OhlcPlot.draw stores as the label bounds. */
        public RectF getBounds() {
            return getLabelBounds();
        }

        public RectF getDataBounds() {
            // Returns the same live rectangle as getBounds.
            return getLabelBounds();
        }

        /**
         * The data area widened over the axis strips beside it, where a horizontal line and its
         * label run.
         */
        public RectF getHorizontalBounds() {
            // Starts from a copy of the content rectangle and widens only its left and right edges
            // to the outermost slot edges; top and bottom stay. Example: content 40..300 with
            // slots 0..40 and 300..340 gives 0..340.
            RectF bounds = new RectF(getContentBounds());
            for (LayoutSlot slot : slots) {
                bounds.left = Math.min(bounds.left, slot.bounds.left);
                bounds.right = Math.max(bounds.right, slot.bounds.right);
            }
            return bounds;
        }

        final List<LayoutSlot> slots = new ArrayList();
    }

    public static class ChartAreaLayout extends LayoutArea
    {
        ChartAreaLayout()
        {
            super(null);
        }

        private void adjustLabelBounds()
        {
            // The content rectangle cut off at the top of the axis strip: content (0, 0, 320, 480)
            // with axis top 450 gives (0, 0, 320, 450).
            this.labelBounds.set(this.contentBounds.left, this.contentBounds.top, this.contentBounds.right, this.axisBounds.top);
        }

        @Override
        public void setAxisBounds(RectF value)
        {
            super.setAxisBounds(value);
            // Recomputed after either input changes so the label rectangle stays in step; a direct
            // setLabelBounds is overwritten by the next call to either setter.
            adjustLabelBounds();
        }

        @Override
        public void setContentBounds(RectF value)
        {
            super.setContentBounds(value);
            adjustLabelBounds();
        }
    }

    public static abstract class LayoutArea
    {
        public RectF getLabelBounds() {
            return labelBounds;
        }

        public RectF getAxisBounds() {
            return axisBounds;
        }

        public RectF getContentBounds() {
            return contentBounds;
        }

        public void setLabelBounds(RectF labelBounds) {
            // Copies the values into the existing rectangle; the argument itself is not kept.
            this.labelBounds.set(labelBounds);
        }

        public void setAxisBounds(RectF axisBounds) {
            this.axisBounds.set(axisBounds);
        }

        public void setContentBounds(RectF contentBounds) {
            this.contentBounds.set(contentBounds);
        }

        /**
         * Null for the chart area.
         */
        public final String name;

        LayoutArea(String n)
        {
            this.name = n;
        }

        final RectF contentBounds = new RectF();
        final RectF labelBounds = new RectF();
        final RectF axisBounds = new RectF();
    }
}
