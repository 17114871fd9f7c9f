/*
 * Holds a chart's price bars and draws them in one of three styles. Each style object owns its own
 * renderer, and rendererType picks the one that draw uses; the style setters only forward settings
 * to that renderer. Every change to the points goes through changed(), which reloads the
 * indicators and then notifies listeners, unless a beginUpdate block is still open. Axis value
 * ranges come from findMaxMin, which walks the present candles that partitionIndices finds.
 */
package simplex.macaron.chart.data;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.data.renderer.CandlestickRenderer;
import simplex.macaron.chart.data.renderer.LineRenderer;
import simplex.macaron.chart.data.renderer.OhlcRenderer;
import simplex.macaron.chart.data.renderer.RendererType;
import simplex.macaron.chart.datasetbinding.TimeDatasetHolder;
import simplex.macaron.chart.util.AxisMapper;

/**
 * ローソク足(四本値)の系列です。描画方式に応じて、ローソク・バー・ラインで描画します。
 */
public class CandleSeriesModel extends DateDataset {

    /** Settings of the candlestick drawing; they are handed to the renderer on each draw. */
    public static final class BoxStyle {
        /**
         * Each style creates its renderer once and keeps it, so settings made before a switch of
         * rendererType are still there when that style is chosen again.
         */
        private final CandlestickRenderer renderer = new CandlestickRenderer();

        public void setBoxUpperColor(int color) { renderer.setUpFillColor(color); }
        public void setBoxLowerColor(int color) { renderer.setDownFillColor(color); }
        public void setWhiskerUpperColor(int color) { renderer.setUpStrokeColor(color); }
        public void setWhiskerLowerColor(int color) { renderer.setDownStrokeColor(color); }
        public void setBoxWidth(float width) { renderer.setBodyWidth(width); }
        public void setWhiskerWidth(float width) { renderer.setStrokeWidth(width); }
    }

    /** Settings of the OHLC bar drawing. */
    public static final class BarStyle {
        private final OhlcRenderer renderer = new OhlcRenderer();

        public void setUpperColor(int color) { renderer.setUpColor(color); }
        public void setLowerColor(int color) { renderer.setDownColor(color); }
        public void setWidth(float width) { renderer.setWidth(width); }
        public void setOpenCloseWidth(float width) { renderer.setOpacity(width); }
    }

    /** Settings of the close-price line. */
    public static final class LineStyle {
        private final LineRenderer renderer = new LineRenderer();

        public void setStrokeColor(int color) { renderer.setColor(color); }
        public void setChartWidth(float width) { renderer.setStrokeWidth(width); }
    }

    private final BoxStyle boxStyle = new BoxStyle();
    private final BarStyle barStyle = new BarStyle();
    private final LineStyle lineStyle = new LineStyle();
    /**
     * Candlesticks are the default, and setRendererType falls back to them on null.
     */
    private RendererType rendererType = RendererType.BOX_RENDERER;
    /**
     * Nesting depth of beginUpdate calls; change notices go out only while it is 0.
     */
    private int updating;

    public CandleSeriesModel() {
        this("Main");
    }

    public CandleSeriesModel(String name) {
        super(name);
    }

    public BoxStyle getBoxStyle() { return boxStyle; }

    public BarStyle getBarStyle() { return barStyle; }

    public LineStyle getLineStyle() { return lineStyle; }

    public RendererType getRendererType() { return rendererType; }

    public void setRendererType(RendererType rendererType) {
        this.rendererType = rendererType == null ? RendererType.BOX_RENDERER : rendererType;
    }

    /** Width factor of the bars: the display scale of the chart. */
    public float getWidth() { return displayScale; }

    public DatasetRenderer getRenderer() {
        switch (rendererType) {
            case BAR_RENDERER: return barStyle.renderer;
            case LINE_RENDERER: return lineStyle.renderer;
            default: return boxStyle.renderer;
        }
    }

    /**
     * Change notices are held back between beginUpdate and endUpdate; endUpdate sends one.
     */
    public void beginUpdate() {
        updating++;
    }

    public void endUpdate() {
        // The guard keeps the depth from going below 0, so an unmatched endUpdate still sends a
        // notice. For example, begin, begin, end leaves depth 1 and sends nothing; the second end
        // reaches 0 and sends one.
        if (updating > 0) updating--;
        if (updating == 0) changed();
    }

    private void changed() {
        if (updating > 0) return;
        // Indicators are reloaded before listeners hear of the change, so a listener that reads
        // them sees values for the new points.
        reloadIndicators();
        notifyChanged(new TimeDatasetHolder(this));
    }

    public void clear() {
        points.clear();
        changed();
    }

    public void add(Candle candle) {
        addItem(candle);
    }

    public void addCandleModel(Candle candle) {
        addItem(candle);
    }

    /**
     * Adds a point in date order; a point with a date already held replaces the old one.
     */
    public void addItem(DatePoint item) {
        // Trimming comes after insertion: with maxDataNum 3 and three points held, adding a fourth
        // leaves three by dropping whichever point is then first.
        putPoint(item);
        trimToMax();
        changed();
    }

    /**
     * The newest candle that is not missing, or null.
     */
    public Candle getLatestCandle() {
        // Walks back from the newest point, skipping padding and anything that is not a Candle, so
        // a gap at the end yields an earlier candle.
        for (int i = points.size() - 1; i >= 0; i--) {
            DatePoint point = points.get(i);
            if (point instanceof Candle && !point.isMissing()) return (Candle) point;
        }
        return null;
    }

    /**
     * Indices of the present candles from first to last (inclusive), split three ways: [0] rising
     * or flat (close >= open), [1] falling, [2] all of them.
     */
    @SuppressWarnings("unchecked")
    public List<Integer>[] partitionIndices(Date first, Date last) {
        List<Integer> up = new ArrayList<>();
        List<Integer> down = new ArrayList<>();
        List<Integer> all = new ArrayList<>();
        // Both dates are mapped to their nearest indices and swapped when given in reverse, so the
        // range is the same either way round.
        int from = nearestIndexOf(first);
        int to = nearestIndexOf(last);
        if (from > to) { int t = from; from = to; to = t; }
        // The start is clamped at 0 and the end at the last point, so no index outside the list is
        // read.
        for (int i = Math.max(from, 0); i <= to && i < points.size(); i++) {
            DatePoint point = points.get(i);
            if (!(point instanceof Candle) || point.isMissing()) continue;
            Candle candle = (Candle) point;
            (candle.close >= candle.open ? up : down).add(i);
            all.add(i);
        }
        return new List[] { up, down, all };
    }

    /**
     * The highest high and lowest low of the candles between two dates, or null when none is
     * present.
     */
    public OHLCMaxMinDataItem findMaxMin(Date first, Date last) {
        // Because the starting values are infinite, the first present candle always sets both
        // extremes. When no candle is present, both indices stay -1 and null is returned.
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        int maxIndex = -1;
        int minIndex = -1;
        for (int i : partitionIndices(first, last)[2]) {
            Candle candle = (Candle) points.get(i);
            // Strict comparisons keep the earliest index on ties: highs 12, 14, 14 put maxIndex at
            // the first 14.
            if (candle.high > max) { max = candle.high; maxIndex = i; }
            if (candle.low < min) { min = candle.low; minIndex = i; }
        }
        if (maxIndex < 0) return null;
        return new OHLCMaxMinDataItem(maxIndex, max, minIndex, min);
    }

    @Override
    public void draw(Canvas canvas, RectF rect, double left, double right, double bottom, double top) {
        if (points.isEmpty()) return;
        // Floor and ceil widen the range to take in bars that are only partly in view. For
        // example, left 2.3 and right 7.6 with 6 points give first 2, and last 8 clamped to 5.
        int first = (int) Math.max(0, Math.floor(Math.min(left, right)));
        int last = (int) Math.min(points.size() - 1, Math.ceil(Math.max(left, right)));
        if (first > last) return;
        AxisMapper mapper = new AxisMapper(rect, left, right, bottom, top);
        canvas.save();
        canvas.clipRect(rect);
        // The renderer gets a copy of the points, so points added while it draws do not change the
        // list it walks.
        getRenderer().draw(canvas, mapper, this, new ArrayList<>(points), first, last);
        canvas.restore();
    }

    @Override
    public double getMaxValueInRange(double left, double right) {
        OHLCMaxMinDataItem item = maxMinInRange(left, right);
        return item == null ? Double.NEGATIVE_INFINITY : item.getMaxY();
    }

    @Override
    public double getMinValueInRange(double left, double right) {
        OHLCMaxMinDataItem item = maxMinInRange(left, right);
        return item == null ? Double.POSITIVE_INFINITY : item.getMinY();
    }

    @Override
    public double getMaxValue() {
        return getMaxValueInRange(0, points.size() - 1);
    }

    @Override
    public double getMinValue() {
        return getMinValueInRange(0, points.size() - 1);
    }

    private OHLCMaxMinDataItem maxMinInRange(double left, double right) {
        if (points.isEmpty()) return null;
        // Unlike draw, the ends are rounded to the nearest point. Left 2.4 and right 7.6 give
        // points 2 and 8 before clamping, and the dates of those points are passed to findMaxMin.
        int a = (int) Math.max(0, Math.round(Math.min(left, right)));
        int b = (int) Math.min(points.size() - 1, Math.round(Math.max(left, right)));
        if (a > b) return null;
        return findMaxMin(points.get(a).date, points.get(b).date);
    }
}
