/*
 * Keeps a per-instance map from chart time interval to news rounding direction. The map is seeded
 * from a static all-FORWARD default and overwritten from chart resources by loadFromResources.
 * dispatchNews turns a layout entry whose overlay lists items into an AnnotatedPoint for the news
 * listener, and requirePlot only checks its argument for null. Two nested enums name the rounding
 * directions and the vertical news positions, which are parsed from resource strings by exact
 * match.
 */
package simplex.macaron.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.datasetbinding.LayoutEntry;
import simplex.macaron.chart.overlay.Overlay;

public class NewsManager {

    /** ニュースのY座標位置 のデフォルト値 */
    private final static NewsPosition DEFAULT_POSITION = NewsPosition.CANDLESTICK_LOWER;

    /** ニュースマーカーのデフォルト描画器 */
    private final static ChartMarker DEFAULT_PAINTER = new DefaultChartListener();

    /** 丸めるインターバルと丸め方の デフォルトマッピング */
    private final static Map<AbstractTimeDataset.Interval, NewsRounding> DEFAULT_ROUNDING = createDefaultRounding();

    /** (分足など）X軸のインターバルに対するニュースの丸め方 */
    private Map<AbstractTimeDataset.Interval, NewsRounding> roundingByInterval;

    /**
     * When null, dispatchNews returns without doing anything.
     */
    private PointConsumer newsListener;

    /**
     * chartView must be non-null, or IllegalArgumentException is thrown.
     */
    public NewsManager(ChartView chartView) {
        if (chartView == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'chartView'");
        }

        new ArrayList<>();

        // Copies the shared defaults so changes made by loadFromResources stay local to this
        // instance.
        roundingByInterval = new HashMap<AbstractTimeDataset.Interval, NewsRounding>(DEFAULT_ROUNDING);
    }

    /**
     * Maps all seven intervals, from MINUTE to MONTH, to FORWARD.
     */
    private static Map<AbstractTimeDataset.Interval, NewsRounding> createDefaultRounding() {
        Map<AbstractTimeDataset.Interval, NewsRounding> mp = new HashMap<AbstractTimeDataset.Interval, NewsRounding>();
        mp.put(AbstractTimeDataset.Interval.MINUTE, NewsRounding.FORWARD);
        mp.put(AbstractTimeDataset.Interval.FIVE_MINUTES, NewsRounding.FORWARD);
        mp.put(AbstractTimeDataset.Interval.THIRTY_MINUTES, NewsRounding.FORWARD);
        mp.put(AbstractTimeDataset.Interval.HOUR, NewsRounding.FORWARD);
        mp.put(AbstractTimeDataset.Interval.DAY, NewsRounding.FORWARD);
        mp.put(AbstractTimeDataset.Interval.WEEK, NewsRounding.FORWARD);
        mp.put(AbstractTimeDataset.Interval.MONTH, NewsRounding.FORWARD);
        return mp;
    }

    /**
     * Matches exactly and case-sensitively; any other text throws IllegalStateException, and null
     * throws NullPointerException from s.equals.
     */
    private static NewsPosition parsePosition(String s) {
        NewsPosition position;
        if (s.equals("CANDLESTICK_UPPER")) {
            position = NewsPosition.CANDLESTICK_UPPER;
        } else if (s.equals("CANDLESTICK_LOWER")) {
            position = NewsPosition.CANDLESTICK_LOWER;
        } else if (s.equals("X_AXIS_UPPER")) {
            position = NewsPosition.X_AXIS_UPPER;
        } else {
            throw new IllegalStateException("Illegal newsPositionString value.");
        }
        return position;
    }

    /**
     * Accepts only FORWARD or BACKWARD. Other text throws IllegalStateException, which is not a
     * ChartResourceException and so escapes the loader's catch blocks.
     */
    private static NewsRounding parseRounding(String s) {
        NewsRounding rounding;
        if (s.equals("FORWARD")) {
            rounding = NewsRounding.FORWARD;
        } else if (s.equals("BACKWARD")) {
            rounding = NewsRounding.BACKWARD;
        } else {
            throw new IllegalStateException("Illegal newsRoundingString value.");
        }
        return rounding;
    }

    /**
     * Rewrites all seven rounding entries in order from MINUTE to MONTH. A missing key falls back
     * to ChartDefaults.DEFAULT_ROUNDING rather than the constructor's FORWARD. An unparsable value
     * throws IllegalStateException and stops the load, leaving the entries before it already
     * updated.
     */
    public void loadFromResources(ChartResources res) {
        try {
            res.getInt("PLOT_MAX_DATA_NUM");
        }
        catch (ChartResourceException ignored) {
        }

        // An unrecognized NEWS_Y_POSITION string throws IllegalStateException here, before any
        // rounding entry is touched.
        try {
            parsePosition(res.getString("NEWS_Y_POSITION"));
        } catch (ChartResourceException ignored) {
            final NewsPosition newsPosition = ChartDefaults.DEFAULT_NEWS_POSITION;
        }

        try {
            res.getInt("MAX_NEWS_NUM_OF_ALL");
        } catch (ChartResourceException ignored) {
        }
        try {
            res.getInt("MAX_NEWS_NUM_OF_ONE_ITEM");
        } catch (ChartResourceException ignored) {
        }
        NewsRounding m0;
        try {
            // Example: NEWS_ROUNDING_MINUTE set to BACKWARD maps MINUTE to BACKWARD; if the key is
            // absent, MINUTE gets ChartDefaults.DEFAULT_ROUNDING.
            m0 = parseRounding(res.getString("NEWS_ROUNDING_MINUTE"));
        } catch (ChartResourceException e) {
            m0 = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.MINUTE, m0);

        NewsRounding m5;
        try {
            m5 = parseRounding(res.getString("NEWS_ROUNDING_FIVE_MINUTE"));
        } catch (ChartResourceException e) {
            m5 = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.FIVE_MINUTES, m5);

        NewsRounding m30;
        try {
            m30 = parseRounding(res.getString("NEWS_ROUNDING_THIRTY_MINUTE"));
        } catch (ChartResourceException e) {
            m30 = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.THIRTY_MINUTES, m30);

        NewsRounding mh;
        try {
            mh = parseRounding(res.getString("NEWS_ROUNDING_HOUR"));
        } catch (ChartResourceException e) {
            mh = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.HOUR, mh);

        NewsRounding md;
        try {
            md = parseRounding(res.getString("NEWS_ROUNDING_DAY"));
        } catch (ChartResourceException e) {
            md = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.DAY, md);

        NewsRounding mw;
        try {
            mw = parseRounding(res.getString("NEWS_ROUNDING_WEEK"));
        } catch (ChartResourceException e) {
            mw = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.WEEK, mw);

        NewsRounding mm;
        try {
            mm = parseRounding(res.getString("NEWS_ROUNDING_MONTH"));
        } catch (ChartResourceException e) {
            mm = ChartDefaults.DEFAULT_ROUNDING;
        }
        roundingByInterval.put(AbstractTimeDataset.Interval.MONTH, mm);
    }

    /**
     * Only an overlay implementing ItemListSource is sent. Its items travel in one AnnotatedPoint
     * together with the entry's start and end and the overlay itself.
     */
    public void dispatchNews(LayoutEntry entry) {
        if (newsListener != null) {
            Overlay ol = entry.overlay;
            if (ol instanceof ItemListSource) {
                ItemListSource s = (ItemListSource) ol;
                AnnotatedPoint p = new AnnotatedPoint(
                        entry.start, entry.end, ol, s.getItems());
                newsListener.accept(p);
            }
        }
    }

    /**
     * Only validates: a null plot throws IllegalArgumentException, and anything else returns
     * without effect.
     */
    public void requirePlot(OhlcPlot plot) {
        if (plot == null) {
            throw new IllegalArgumentException("Illegal value. : 'plot'");
        }
    }

    /**
     * The two directions a resource string may name for each interval.
     */
    public enum NewsRounding {
        BACKWARD, FORWARD,
    }

    /**
     * The values parsePosition accepts, matched by their exact names.
     */
    public enum NewsPosition {
        CANDLESTICK_UPPER, CANDLESTICK_LOWER, X_AXIS_UPPER,
    }
}
