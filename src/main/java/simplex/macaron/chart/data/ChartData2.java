package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.visitor.DatasetVisitor;
import simplex.macaron.chart.data.visitor.SeriesLabel;
import simplex.macaron.chart.data.visitor.SeriesMarker;
import simplex.macaron.chart.data.visitor.SeriesNode;
import simplex.macaron.chart.datasetbinding.DatasetListener;
import simplex.macaron.chart.datasetbinding.DatasetProvider;

/**
 * チャートに描画するデータ(データセット・系列)の基底クラスです。<br>
 * 名前、表示ウィンドウの大きさ、変更リスナーを扱います。
 */
public abstract class ChartData2 {
    /** The number of items the chart shows at once, counted back from the newest. */
    public static final int DEFAULT_WINDOW_SIZE = 100;

    protected final String name;
    protected Date start;
    protected Date end;
    protected int windowSize = DEFAULT_WINDOW_SIZE;
    protected float displayScale = 1.0F;
    protected DatasetVisitor visitor;
    /** Opacity applied to this data's paints while drawing, 0 to 1. */
    protected float opacity = 1.0F;
    /**
     * Hands the markers, labels and nodes found while drawing to the visitor; null while no
     * visitor is set. highlight is the same object under the name the line series uses.
     */
    protected HighlightSupport highlightSupport;
    protected HighlightSupport highlight;

    /**
     * Forwards drawing-time items to a {@link DatasetVisitor}.
     */
    protected static final class HighlightSupport {
        private final DatasetVisitor visitor;

        HighlightSupport(DatasetVisitor visitor) {
            this.visitor = visitor;
        }

        public void mark(SeriesMarker marker) {
            visitor.visitMarker(marker);
        }

        public void label(SeriesLabel label) {
            visitor.visitLabel(label);
        }

        public void accept(SeriesNode node) {
            visitor.visitSeries(node);
        }
    }
    protected int axisIndex;
    private final List<DatasetListener> listeners = new ArrayList<>();

    public ChartData2(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'name'");
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public DatasetVisitor getVisitor() {
        return visitor;
    }

    public void setVisitor(DatasetVisitor visitor) {
        this.visitor = visitor;
        this.highlightSupport = visitor == null ? null : new HighlightSupport(visitor);
        this.highlight = highlightSupport;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setAlpha(float alpha) {
        setOpacity(alpha);
    }

    /**
     * True when there is somewhere to draw: a canvas, a non-empty area, and finite, non-empty X and
     * Y ranges.
     */
    protected boolean canDraw(Canvas canvas, RectF rect, double minX, double maxX, double minY, double maxY) {
        if (canvas == null || rect == null || rect.isEmpty()) return false;
        if (Double.isNaN(minX) || Double.isNaN(maxX) || Double.isInfinite(minX) || Double.isInfinite(maxX)) return false;
        if (Double.isNaN(minY) || Double.isNaN(maxY) || Double.isInfinite(minY) || Double.isInfinite(maxY)) return false;
        return minX != maxX && minY != maxY;
    }

    public int getAxisIndex() {
        return axisIndex;
    }

    public void setAxisIndex(int axisIndex) {
        this.axisIndex = axisIndex;
    }

    public void addListener(DatasetListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DatasetListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener that this data changed, in the order they were added.
     */
    protected void notifyChanged(DatasetProvider provider) {
        for (DatasetListener listener : new ArrayList<>(listeners)) {
            listener.onChange(provider);
        }
    }

    public abstract int getItemCount();

    /** The largest X value (item index) this data covers; -1 when empty. */
    public double getMaxIndex() {
        return getItemCount() - 1;
    }

    /** The X value of this data's first item. */
    public double getIndexOffset() {
        return 0;
    }

    public double getMaxX() {
        return getMaxIndex();
    }

    public double getMinX() {
        return getIndexOffset();
    }

    /**
     * Draws the part of the data between left and right (X, item indices) and bottom and top
     * (values) into rect.
     */
    public abstract void draw(Canvas canvas, RectF rect, double left, double right, double bottom, double top);

    public abstract double getMaxValue();

    public abstract double getMinValue();

    public abstract double getMaxValueInRange(double left, double right);

    public abstract double getMinValueInRange(double left, double right);
}
