/*
 * Lays out subplots from top to bottom, each getting a share of the height in proportion to its
 * weight. Drawing first restores the axes' saved flags so they can be measured, then sizes the
 * subplots and narrows all of them to the horizontal span every one can use. It draws the domain
 * axis over that span, then hides the axes again before each subplot draws. The finished layout is
 * kept for hit testing. Domain axis 0 and the overlay renderer must be set before a complete draw.
 */
package simplex.macaron.chart.block;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import simplex.macaron.chart.PlotComponentListener;
import simplex.macaron.chart.PlotLayout;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.AbstractAxis.Visibility;
import simplex.macaron.chart.axis.DomainAxis;
import simplex.macaron.chart.drawline.DrawLineManager;
import simplex.macaron.chart.hittest.HitObject;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.hittest.HitTestResult;

/// Stacks weighted subplots vertically; domain axis #0 is drawn once
/// below them and shared by all subplots.
public final class CombinedPlot extends AbstractBlock implements PlotComponentListener {
    /**
     * Pairs a subplot with its height weight; the weight is always positive because addSubplot
     * rejects zero and negative values.
     */
    private class SubplotEntry {
        public OhlcPlot plot;
        public int weight;

        public SubplotEntry(OhlcPlot plot, int weight) {
            this.plot = plot;
            this.weight = weight;
        }
    }

    /**
     * Snapshot of an axis's visibility, tick and grid flags, taken when the axis is registered and
     * before setDomainAxis hides it; restoreAxisState reapplies these values.
     */
    private class AxisEntry {
        public AbstractAxis axis;
        public Visibility visibility;
        public boolean showTicks;
        public boolean showGrid;

        public AxisEntry(AbstractAxis axis) {
            this.axis = axis;
            visibility = axis.getVisibility();
            showTicks = axis.isTicksVisible();
            showGrid = axis.isGridVisible();
        }
    }

    /**
     * The TreeMap keeps subplots in ascending index order, so the top-to-bottom layout and every
     * list built from values() follow that order; indices need not be contiguous.
     */
    private Map<Integer, SubplotEntry> subplots = new TreeMap<>();
    private Map<Integer, AxisEntry> axes = new TreeMap<>();

    /**
     * Sum of the weights in subplots, kept in step by addSubplot and removeSubplot and used as the
     * divisor in layoutSubplots.
     */
    private int totalWeight = 0;

    private Paint separatorPaint;
    /**
     * False by default, so no separators appear until setSeparatorsVisible(true) is called.
     */
    private boolean separatorsVisible;

    /// layout of the last draw; null until drawn
    private PlotLayout state;
    /**
     * draw passes it the finished layout after all subplots are drawn, so it must be set before
     * the first complete draw.
     */
    private DrawLineManager overlayRenderer;

    public CombinedPlot(String name) {
        super(name);

        separatorPaint = new Paint();
        separatorPaint.setColor(Color.WHITE);
    }

    /**
     * Opens a measuring pass on every registered axis; getSubplotArea pairs it with finishAxes on
     * both of its return paths.
     */
    private void prepareAxes() {
        for (AxisEntry entry: axes.values()) {
            entry.axis.beginMeasure();
        }
    }

    /**
     * Reapplies the flags captured in each AxisEntry, undoing hideAxes, so measurements taken next
     * see each axis as configured rather than hidden.
     */
    private void restoreAxisState() {
        for (AxisEntry entry: axes.values()) {
            entry.axis.setVisibility(entry.visibility);
            entry.axis.setTicksVisible(entry.showTicks);
            entry.axis.setGridVisible(entry.showGrid);
        }
    }

    /**
     * Only domain axis 0 is drawn here; its line, ticks and grid are each drawn only when their
     * own flag is on.
     */
    private void drawAxes(Canvas g, RectF drawArea) {
        AbstractAxis axis = axes.get(0).axis;
        if (axis.getVisibility() == Visibility.VISIBLE) {
            axis.drawAxis(g, drawArea);
        }

        if (axis.isTicksVisible()) {
            axis.drawTicks(g, drawArea);
        }

        if (axis.isGridVisible()) {
            axis.drawGrid(g, drawArea);
        }
    }

    /**
     * Draws each subplot in index order into its layout group and, between neighbours, a separator
     * along the lower edge of the upper subplot that spans the shared range.
     */
    private void drawSubplots(Canvas g, PlotLayout subplotInfo,
                              float leftPadding, float rightPadding) {
        int index = 0;
        int subplotCount = subplots.values().size();
        for (SubplotEntry entry: subplots.values()) {
            OhlcPlot plot = entry.plot;
            /// align each subplot's data area with the shared horizontal range.
            float[] padding = plot.getPadding();
            // The value passed is the shared offset less the plot's own padding: with a shared
            // left offset of 55 and a plot left padding of 5, setLeftPadding receives 50.
            plot.setLeftPadding(leftPadding - padding[0]);
            plot.setRightPadding(rightPadding - padding[2]);
            plot.draw(g, subplotInfo, false);

            ++index;
            if (separatorsVisible && index != subplotCount) {
                /// if the current entry is the last one, do not draw a separator line
                PlotLayout.LayoutGroup layoutGroup =
                        subplotInfo.findPlot(entry.plot.name);
                // A subplot's content bounds share the left and right edges of the combined
                // content area, so adding the shared offsets places the separator exactly over the
                // shared range.
                RectF drawArea = layoutGroup.getContentBounds();

                float start = drawArea.left + leftPadding;
                float end = drawArea.right - rightPadding;
                g.drawLine(start, drawArea.bottom, end, drawArea.bottom, separatorPaint);
            }
        }
    }

    /**
     * Intersects the horizontal extents of all subplots' data areas, keeping the largest left and
     * the smallest right. With data areas spanning 40..300 and 55..290 the result is {55, 290};
     * with no subplots the two infinities come back unchanged.
     */
    private float[] computeSharedRange(List<RectF> subplotBounds) {
        RectF sharedRange = new RectF(Float.NEGATIVE_INFINITY,
                0f,
                Float.POSITIVE_INFINITY,
                0f);

        int index = 0;
        for(SubplotEntry entry: subplots.values()) {
            // The list index advances together with the values() iteration, and both follow the
            // same TreeMap order, so each plot gets its own rectangle.
            RectF actualDataArea = entry.plot.getDataArea(subplotBounds.get(index), true);
            sharedRange.left = Math.max(actualDataArea.left, sharedRange.left);
            sharedRange.right = Math.min(actualDataArea.right, sharedRange.right);

            ++index;
        }

        return new float[] {
                sharedRange.left,
                sharedRange.right
        };
    }

    /// splits the area vertically by subplot weight.
    private List<RectF> layoutSubplots(RectF drawArea) {
        List<RectF> subplotBounds = new ArrayList<>();
        float top = drawArea.top;
        for (SubplotEntry entry: subplots.values()) {
            // The float cast avoids integer division, which would turn every ratio below 1 into 0;
            // weights 3 and 1 give 0.75 and 0.25, so a 400-high area splits into 300 and 100, each
            // subplot starting where the previous one ended.
            float weightRatio = (float) entry.weight / totalWeight;

            RectF subplotBound = new RectF(drawArea.left, top,
                    drawArea.right, top + drawArea.height() * weightRatio);
            subplotBounds.add(subplotBound);

            top = subplotBound.bottom;
        }

        return subplotBounds;
    }

    /**
     * Tests the point against the axis bounds stored by the last complete draw; a hit reports
     * domain axis 0.
     */
    private HitTestResult hitDomainAxis(float x, float y) {
        HitTestResult result = new HitTestResult();
        RectF axisBound = state.getArea().getAxisBounds();
        if (axisBound.contains(x, y)) {
            result.add(new HitObject(HitObjectType.DOMAIN_AXIS,
                    axes.get(0).axis));
        }

        return result;
    }

    /**
     * Checks layout groups in layout order and stops at the first whose bounds hold the point. The
     * result lists the plot's own hits followed by a PLOT hit carrying the subplot index. A group
     * whose name matches no current subplot is skipped.
     */
    private HitTestResult hitPlots(float x, float y) {
        for (PlotLayout.LayoutGroup layoutInfo: state.getPlots()) {
            RectF plotBound = layoutInfo.getContentBounds();
            if (plotBound.contains(x, y)) {
                Integer found = findSubplotIndex(layoutInfo.name);
                if (found == null) {
                    continue;
                }
                int index = found;
                OhlcPlot plot = getSubplot(index);
                HitTestResult result = plot.hitTest(layoutInfo, x, y);
                result.add(new HitObject(HitObjectType.PLOT, plot, index));
                return result;
            }
        }

        return new HitTestResult();
    }

    /**
     * Turns off line, ticks and grid on every registered axis without touching the saved AxisEntry
     * flags, so restoreAxisState can bring them back.
     */
    private void hideAxes() {
        for (AxisEntry entry: axes.values()) {
            entry.axis.setVisibility(Visibility.GONE);
            entry.axis.setTicksVisible(false);
            entry.axis.setGridVisible(false);
        }
    }

    private void finishAxes() {
        for (AxisEntry entry: axes.values()) {
            entry.axis.endMeasure();
        }
    }

    public void removeSubplot(int index) {
        // Removing an index that holds no subplot changes nothing; otherwise that subplot's weight
        // leaves the total.
        SubplotEntry removed = subplots.remove(index);
        if (removed != null) {
            totalWeight -= removed.weight;
        }
    }

    public void setDomainAxis(int index, AbstractAxis axis) {
        if (axis == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'domainAxis'");
        }

        // The entry is created before the axis is hidden below, so it captures the caller's
        // settings rather than the hidden state.
        axes.put(index, new AxisEntry(axis));
        // Every current subplot receives the axis at the same index.
        for (SubplotEntry entry: subplots.values()) {
            entry.plot.setDomainAxis(index, axis);
        }

        /// hide the axis by default. it will be made visible when method 'draw' is called.
        /// draw method draws the axis instead of its subplots.
        axis.setVisibility(Visibility.GONE);
        axis.setTicksVisible(false);
        axis.setGridVisible(false);
    }

    public void setOverlayRenderer(DrawLineManager overlayRenderer) {
        this.overlayRenderer = overlayRenderer;
    }

    public void setSeparatorColor(int color) {
        separatorPaint.setColor(color);
    }

    public void setSeparatorsVisible(boolean visible) {
        separatorsVisible = visible;
    }

    public void setSeparatorWidth(float width) {
        separatorPaint.setStrokeWidth(width);
    }

    public void addSubplot(OhlcPlot plot, int index, int weight) {
        if (plot == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plot'");
        }

        if (weight <= 0) {
            throw new IllegalArgumentException("'weight <= 0' is not permitted.");
        }

        // Only domain axis 0 is passed to a newly added subplot; axes at other indices reach
        // subplots only through setDomainAxis.
        SubplotEntry previous = subplots.put(index, new SubplotEntry(plot, weight));
        /// applies domain axis to the plot
        if (axes.get(0) != null) {
            plot.setDomainAxis(0, axes.get(0).axis);
        }

        // Putting at an occupied index replaces that subplot: replacing weight 2 with weight 5 in
        // a total of 6 subtracts 2 and adds 5, giving 9.
        if (previous != null) {
            totalWeight -= previous.weight;
        }

        totalWeight += weight;
    }

    public void draw(Canvas g, RectF drawArea) {
        if (g == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        }

        if (drawArea == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'chartArea'");
        }

        // The save and restore bracket the clip so it does not affect later drawing; both return
        // paths restore.
        g.save();
        g.clipRect(drawArea);

        // The background is filled before any layout, so it shows even when the domain range is
        // not yet known.
        g.drawRect(drawArea, fillPaint);

        RectF chartArea = new RectF(drawArea.left + padding[0],
                drawArea.top + padding[1],
                drawArea.right - padding[2],
                drawArea.bottom - padding[3]);

        RectF contentBounds;
        if (titleVisible && title != null) {
            contentBounds = drawTitle(g, chartArea);
        }
        else {
            contentBounds = new RectF(chartArea);
        }

        /// derive info for later drawing stage.
        PlotLayout info = new PlotLayout();
        info.getArea().setContentBounds(contentBounds);

        // Domain axis 0 must have been set. On the early return below, state keeps the layout of
        // the previous complete draw.
        DomainAxis domainAxis = (DomainAxis) axes.get(0).axis;
        if (domainAxis.getRange() == null) {
            /// no domain range yet: nothing more to draw
            g.restore();
            return;
        }

        /// draw subplots
        restoreAxisState();

        // The height is read only after restoreAxisState, because setDomainAxis and the previous
        // draw left the axis hidden.
        float xAxisHeight = domainAxis.getSize();

        RectF subplotContainer = new RectF(contentBounds);
        // The subplots share the content area above a bottom strip reserved for the axis.
        subplotContainer.bottom -= xAxisHeight;

        List<RectF> subplotBounds = layoutSubplots(subplotContainer);
        int index = 0;
        for (SubplotEntry entry: subplots.values()) {
            // Each layout group carries its subplot's name, which drawSubplots and hitPlots later
            // use to look it up.
            PlotLayout.LayoutGroup layoutGroup = new PlotLayout.LayoutGroup(entry.plot.name);
            layoutGroup.setContentBounds(subplotBounds.get(index));
            info.addPlot(layoutGroup);

            ++index;
        }

        for (SubplotEntry entry: subplots.values()) {
            OhlcPlot plot = entry.plot;
            // Range axes are updated first, so computeSharedRange measures data areas with the
            // current ranges.
            if (plot.isAutoRangeEnabled()) {
                RectF subplotBound = info.findPlot(plot.name).getContentBounds();
                plot.updateRangeAxes(subplotBound);
            }
        }

        float[] sharedRange = computeSharedRange(subplotBounds);
        /// make the range be shared by all subplots
        float leftPadding = sharedRange[0] - contentBounds.left;
        float rightPadding = contentBounds.right - sharedRange[1];

        /// draw x-axis
        subplotContainer.set(contentBounds);
        // The axis strip reuses the container rectangle: it is reset to the full content bounds,
        // then narrowed to the bottom band of axis height and to the shared horizontal range.
        subplotContainer.top = subplotContainer.bottom - xAxisHeight;
        subplotContainer.left += leftPadding;
        subplotContainer.right -= rightPadding;

        drawAxes(g, subplotContainer);
        // These stored bounds are what hitDomainAxis tests against.
        info.getArea().setAxisBounds(subplotContainer);

        // The axes are hidden again before the subplots draw, so the shared axis appears only
        // once.
        hideAxes();

        drawSubplots(g, info,
                leftPadding,
                rightPadding);

        overlayRenderer.drawComponents(g, info);
        // The layout is kept only after a complete draw; hitTest finds nothing until then.
        state = info;

        g.restore();
    }

    public AbstractAxis getDomainAxis() {
        return axes.get(0).axis;
    }

    /**
     * Returns null for an index that holds no subplot.
     */
    public OhlcPlot getSubplot(int index) {
        SubplotEntry entry = subplots.get(index);
        return entry != null ? entry.plot : null;
    }

    /**
     * Returns the lowest index whose subplot name equals plotName, with TextUtils.equals also
     * treating two nulls as equal; returns null if there is none.
     */
    public Integer findSubplotIndex(String plotName) {
        for (Map.Entry<Integer, SubplotEntry> entry: subplots.entrySet()) {
            if (TextUtils.equals(entry.getValue().plot.name, plotName)) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Recomputes the data area a subplot would get inside drawArea, repeating draw's padding,
     * title and height split without painting anything. Returns null when no subplot has that
     * index.
     */
    public RectF getSubplotArea(int subplotIndex, RectF drawArea) {
        if (drawArea == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotArea'");
        }

        RectF chartArea = new RectF(drawArea.left + padding[0],
                drawArea.top + padding[1],
                drawArea.right - padding[2],
                drawArea.bottom - padding[3]);

        /// prepare calculating the draw area of plot.
        /// plot draw area is affected by domain axis.
        prepareAxes();
        restoreAxisState();

        // The height is measured between restoreAxisState and hideAxes, so the axes end up hidden
        // again, as draw leaves them.
        float xAxisHeight = axes.get(0).axis.getSize();
        hideAxes();

        RectF contentBounds;
        if (titleVisible && title != null) {
            contentBounds = getContentArea(chartArea);
        }
        else {
            contentBounds = new RectF(chartArea);
        }

        contentBounds.set(contentBounds.left,
                contentBounds.top,
                contentBounds.right,
                contentBounds.bottom - xAxisHeight);

        List<RectF> subplotBounds = layoutSubplots(contentBounds);
        RectF subplotBound = null;
        int index = 0;
        // Walks the keys in the same order layoutSubplots used, so the counter picks the matching
        // rectangle.
        for (Integer i: subplots.keySet()) {
            if (i == subplotIndex) {
                subplotBound = subplotBounds.get(index);
            }

            ++index;
        }

        SubplotEntry entry = subplots.get(subplotIndex);
        if (entry == null) {
            finishAxes();
            return null;
        }

        RectF dataArea = entry.plot.getDataArea(subplotBound, false);
        finishAxes();

        return dataArea;
    }

    /**
     * Matches by identity rather than equals and uses the first index holding that object; returns
     * null if the plot is not a subplot.
     */
    public RectF getSubplotAreaFor(OhlcPlot subplot, RectF plotArea) {
        if (subplot == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plot'");
        }

        for (Integer i: subplots.keySet()) {
            if (subplot == subplots.get(i).plot) {
                return getSubplotArea(i, plotArea);
            }
        }

        return null;
    }

    /**
     * Returns an empty result before the first complete draw. The domain axis is tested first, and
     * when it is hit the plots are not tested.
     */
    public HitTestResult hitTest(float x, float y) {
        if (state == null) {
            return new HitTestResult();
        }

        HitTestResult result = hitDomainAxis(x, y);
        if (result.hasHits()) {
            return result;
        }

        return hitPlots(x, y);
    }
}
