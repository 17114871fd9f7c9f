/*
 * Loads ChartView instances from chart.json files written to a temporary folder and binds
 * generated daily candle series to them. It adds indicators whose parameters come from the fixed
 * Settings store, then lays each view out at 400 by 300 pixels and draws it into a bitmap or a
 * recording canvas. The assertions read computed indicator values, scan the bitmap for the colours
 * the JSON assigns, capture the text and lines that were drawn, or check the plots after
 * indicators are added and removed while another one animates. managerWithSettings installs the
 * store and yields the ChartManager each indicator is built with.
 */
package simplex.macaron.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.PharosChartView;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator2.BollingerIndicator;
import jp.co.alravel.pharos.indicator2.RsiIndicator;
import jp.co.alravel.pharos.indicator2.SmaIndicator;
import jp.co.alravel.pharos.indicator2.StochasticsIndicator;
import jp.co.alravel.pharos.models.CandleModel;
import jp.co.alravel.pharos.models.ChartSetting;
import jp.co.alravel.pharos.models.TechnicalSetting;
import jp.co.alravel.pharos.object.HorizontalPointerSlider;
import jp.co.alravel.pharos.store.TechnicalSettingStore;
import simplex.macaron.chart.block.OhlcPlot;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.CandleSeriesModel;
import simplex.macaron.chart.data.ChartData2;
import simplex.macaron.chart.data.renderer.RendererType;

/** A chart view draws a stock's candles with a moving average and Bollinger bands from given bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewDrawTest {

    /**
     * JUnit gives each test a fresh root, so the single chart folder loadView makes per test never
     * clashes with an existing one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One plot named Main. The box, whisker, moving average and Bollinger colours set here are the
     * ones drawsCandlesMovingAverageAndBands looks for in the bitmap, and each line gets its own
     * depth.
     */
    private static final String CHART_JSON = "{"
            + "\"PLOT_NUM\": 1, \"PLOT_NAMES\": [\"Main\"], \"PLOT_WEIGHTS\": [1], \"TIME_DATASET_DEPTH\": 0,"
            + "\"Main_BOX_UPPER_COLOR\": [255, 0, 0, 255], \"Main_BOX_LOWER_COLOR\": [0, 0, 255, 255],"
            + "\"Main_WHISKER_UPPER_COLOR\": [255, 0, 0, 255], \"Main_WHISKER_LOWER_COLOR\": [0, 0, 255, 255],"
            + "\"MA1_COLOR\": [0, 255, 0, 255], \"MA1_WIDTH\": 3, \"MA1_DEPTH\": 10,"
            + "\"MA2_COLOR\": [0, 255, 0, 255], \"MA2_WIDTH\": 3, \"MA2_DEPTH\": 11,"
            + "\"MA3_COLOR\": [0, 255, 0, 255], \"MA3_WIDTH\": 3, \"MA3_DEPTH\": 12,"
            + "\"BOLLINGER_MA_COLOR\": [255, 255, 0, 255], \"BOLLINGER_UPPER_BAND_COLOR\": [255, 0, 255, 255],"
            + "\"BOLLINGER_LOWER_BAND_COLOR\": [255, 0, 255, 255], \"BOLLINGER_UPPER_BAND2_COLOR\": [255, 0, 255, 255],"
            + "\"BOLLINGER_LOWER_BAND2_COLOR\": [255, 0, 255, 255], \"BOLLINGER_UPPER_BAND3_COLOR\": [255, 0, 255, 255],"
            + "\"BOLLINGER_LOWER_BAND3_COLOR\": [255, 0, 255, 255], \"COMMON_LINE_WIDTH\": 3,"
            + "\"SMA_DEPTH\": 20, \"UPPER_DEPTH\": 21, \"LOWER_DEPTH\": 22, \"UPPER_DEPTH2\": 23,"
            + "\"LOWER_DEPTH2\": 24, \"UPPER_DEPTH3\": 25, \"LOWER_DEPTH3\": 26"
            + "}";

    /** A main plot and a sub plot, with the RSI lines' settings. */
    private static final String RSI_CHART_JSON = "{\"PLOT_NUM\": 2, \"PLOT_NAMES\": [\"Main\", \"Sub1\"], \"PLOT_WEIGHTS\": [2, 1],"
            + " \"TIME_DATASET_DEPTH\": 0, \"RSI1_COLOR\": [0, 255, 255, 255], \"RSI1_WIDTH\": 3, \"RSI1_DEPTH\": 10,"
            + " \"RSI2_COLOR\": [0, 0, 0, 255], \"RSI2_WIDTH\": 3, \"RSI3_COLOR\": [0, 0, 0, 255], \"RSI3_WIDTH\": 3}";

    /**
     * Technical settings: SMA1 over 5 bars, Bollinger over 10 bars with band 1 at 2 sigma, slow
     * stochastics over 5, 3 and 3 bars with all three lines on.
     */
    private static final class Settings implements TechnicalSettingStore {
        @Override
        public List<TechnicalSetting> getAll() {
            // No stored settings are listed; find answers every lookup by key on its own.
            return Collections.emptyList();
        }

        @Override
        public TechnicalSetting find(AbstractTimeDataset.Interval chartType, IndicatorType indicatorType, String key) {
            // A new setting is made on each call and its value is picked by key. key must not be
            // null, because a switch on a null String throws NullPointerException. Any key not
            // listed gets 0.
            TechnicalSetting setting = new TechnicalSetting();
            switch (key) {
                case "MA1_ENABLED": case "BOLLINGER_BAND1_ENABLED": case "RSI1_ENABLED": setting.setValue(1); break;
                case "SLOW_STOCHASTICS_K_ENABLED": case "SLOW_STOCHASTICS_PD_ENABLED": setting.setValue(1); break;
                case "SLOW_STOCHASTICS_SLOWPD_ENABLED": setting.setValue(1); break;
                case "MA1_LENGTH": case "RSI1_LENGTH": case "SLOW_STOCHASTICS_HL_LENGTH": setting.setValue(5); break;
                case "SLOW_STOCHASTICS_D_LENGTH": case "SLOW_STOCHASTICS_SLOW_D_LENGTH": setting.setValue(3); break;
                case "BOLLINGER_LENGTH": setting.setValue(10); break;
                case "BOLLINGER_STD_DEV": setting.setValue(2); break;
                default: setting.setValue(0);
            }
            return setting;
        }

        @Override
        public int indexOf(TechnicalSetting value) {
            // Every value is reported as absent.
            return -1;
        }
    }

    @Test
    public void drawsCandlesMovingAverageAndBands() throws Exception {
        ChartManager manager = managerWithSettings();

        ChartView view = loadView(CHART_JSON);

        // 40 daily bars rising by 1 with a small zigzag, so both up and down candles appear.
        CandleSeriesModel bars = new CandleSeriesModel();
        bars.setInterval(AbstractTimeDataset.Interval.DAY);
        for (int i = 0; i < 40; i++) {
            // Even bars close 1.5 above their open and odd bars 1.5 below it. For example, bar 0
            // opens at 100 and closes at 101.5 (up), and bar 1 opens at 101 and closes at 99.5
            // (down).
            double close = 100 + i + (i % 2 == 0 ? 1.5 : -1.5);
            double open = 100 + i;
            // High and low sit 1 beyond the larger and the smaller of open and close, and the
            // timestamps are whole days after the epoch, starting at day 1.
            bars.add(new CandleModel(new Date(86_400_000L * (i + 1)), open, Math.max(open, close) + 1, Math.min(open, close) - 1, close, 1000));
        }
        view.bindTimeDataset(bars, "Main");

        SmaIndicator sma = new SmaIndicator(view.getChartResources(), manager);
        BollingerIndicator bollinger = new BollingerIndicator(view.getChartResources(), manager);
        view.addIndicator(sma, "Main");
        view.addIndicator(bollinger, "Main");

        // The indicators are computed from the bound bars.
        CandleModel last = (CandleModel) bars.getItem(39);
        // Closes of bars 35 to 39: 133.5, 137.5, 135.5, 139.5, 137.5.
        assertEquals(136.7, last.movingAverage1, 1e-9);
        // The closes vary over the 10-bar Bollinger window, so with band 1 at 2 sigma the bands
        // sit strictly on either side of their average.
        assertTrue(last.upper1 > last.sma && last.lower1 < last.sma);

        // Layout comes before drawing so that the plots have bounds inside the 400 by 300 bitmap.
        layOut(view);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // contains needs an exact pixel match, so each colour must appear unblended in at least
        // one pixel.
        assertTrue("up candles", contains(bitmap, Color.RED));
        assertTrue("down candles", contains(bitmap, Color.BLUE));
        assertTrue("moving average", contains(bitmap, Color.GREEN));
        assertTrue("bollinger bands", contains(bitmap, Color.MAGENTA));
    }

    @Test
    public void highAndLowLabelsCoverTheShownBars() throws Exception {
        ChartView view = loadView(CHART_JSON);

        // 40 flat daily bars; bar 20 has the highest high, bar 10 the lowest low, the last bar neither.
        CandleSeriesModel bars = new CandleSeriesModel();
        bars.setInterval(AbstractTimeDataset.Interval.DAY);
        for (int i = 0; i < 40; i++) {
            // Every bar opens and closes at 100, with high 101 and low 99, except for bar 20's
            // high of 187.25 and bar 10's low of 43.75.
            bars.add(new CandleModel(new Date(86_400_000L * (i + 1)), 100, i == 20 ? 187.25 : 101, i == 10 ? 43.75 : 99, 100, 1000));
        }
        view.bindTimeDataset(bars, "Main");

        layOut(view);
        // The high and low labels are the texts drawn centred (the range axis' are aligned to a side).
        List<String> texts = new ArrayList<>();
        // This canvas records text and still passes it on to draw, so the bitmap is painted as
        // usual.
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getTextAlign() == Paint.Align.CENTER) texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });

        // The captured list is the failure message, so a failing run shows which texts were drawn.
        assertTrue(texts.toString(), texts.contains("187.25"));
        assertTrue(texts.toString(), texts.contains("43.75"));
    }

    @Test
    public void scalesASubPlotToItsRsiLine() throws Exception {
        ChartManager manager = managerWithSettings();
        ChartView view = loadView(RSI_CHART_JSON);

        // 40 daily bars closing 101.5, 99.5, 103.5, 101.5, ...
        view.bindTimeDataset(risingBars(), "Main");
        // The RSI goes on Sub1, the second plot, which RSI_CHART_JSON weights 1 against the main
        // plot's 2.
        view.addIndicator(new RsiIndicator(view.getChartResources(), manager), "Sub1");

        layOut(view);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The sub plot's value axis scales to the RSI values (between 0 and 100), so the line shows.
        double[] range = ((OhlcPlot) view.getPlot("Sub1")).getRangeAxis().getRange();
        // The check fails if the lower end of the axis sits at 0, so it passes only when that end
        // has been fitted to the line's values.
        assertTrue("RSI axis " + range[0] + ".." + range[1], range[0] > 1);
        assertTrue("RSI line", contains(bitmap, Color.CYAN));
    }

    @Test
    public void slowPercentDAveragesThePercentDLine() throws Exception {
        // The sub plot gets depths 10, 11 and 12 for the K, D and slow D lines, and getItemMap is
        // read by those depths below.
        String chartJson = "{\"PLOT_NUM\": 2, \"PLOT_NAMES\": [\"Main\", \"Sub1\"], \"PLOT_WEIGHTS\": [2, 1], \"TIME_DATASET_DEPTH\": 0,"
                + " \"STOCHASTICS_K_COLOR\": [0, 0, 0, 255], \"STOCHASTICS_K_WIDTH\": 1, \"STOCHASTICS_K_DEPTH\": 10,"
                + " \"STOCHASTICS_D_COLOR\": [0, 0, 0, 255], \"STOCHASTICS_D_WIDTH\": 1, \"STOCHASTICS_D_DEPTH\": 11,"
                + " \"STOCHASTICS_SLOW_D_COLOR\": [0, 0, 0, 255], \"STOCHASTICS_SLOW_D_WIDTH\": 1, \"STOCHASTICS_SLOW_D_DEPTH\": 12}";
        ChartManager manager = managerWithSettings();
        ChartView view = loadView(chartJson);
        view.bindTimeDataset(risingBars(), "Main");
        StochasticsIndicator stochastics = new StochasticsIndicator(view.getChartResources(), manager);
        view.addIndicator(stochastics, "Sub1");

        // Slow %D over 3 bars: the last one is the mean of the last three %D values.
        ChartData2 d = stochastics.getItemMap().get(11);
        ChartData2 slowD = stochastics.getItemMap().get(12);
        // A range of one index reads that single bar's value. SLOW_STOCHASTICS_SLOW_D_LENGTH is 3
        // in Settings, so bars 37 to 39 are averaged.
        double mean = (d.getMaxValueInRange(37, 37) + d.getMaxValueInRange(38, 38) + d.getMaxValueInRange(39, 39)) / 3;
        assertEquals(mean, slowD.getMaxValueInRange(39, 39), 1e-9);
    }

    @Test
    public void barTicksTakeTheSetOpenCloseWidth() {
        CandleSeriesModel bars = new CandleSeriesModel();
        bars.add(new CandleModel(new Date(86_400_000L), 100, 110, 90, 105, 1000));
        // The series draws as bars, with ticks for open and close, rather than as candles.
        bars.setRendererType(RendererType.BAR_RENDERER);
        bars.getBarStyle().setOpenCloseWidth(0.5f);
        List<float[]> lines = new ArrayList<>();
        // The series is drawn straight onto a canvas, without any view, into a 100 by 100 pixel
        // rectangle.
        bars.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] pts, Paint paint) {
                // Lines are only recorded, not drawn, since only their coordinates are checked.
                lines.add(pts);
            }
        }, new RectF(0, 0, 100, 100), 0.5, -0.5, 110, 90);

        // One bar over 100 px: its open tick reaches half of 0.5 of that to the left, 25 px.
        float[] bar = lines.get(0);
        // The points come in groups of four (x0, y0, x1, y1), so indices 4 and 6 are the start and
        // end x of the second segment, the open tick. Its length is 0.5 × 100 / 2 = 25.
        assertEquals(25, bar[4] - bar[6], 0);
    }

    @Test
    public void pointerSliderStaysAtTheLineItWasPutOn() {
        // Rate 200 at the top, one per pixel downwards.
        PharosChartView chart = new PharosChartView(RuntimeEnvironment.getApplication()) {
            @Override
            public double getRangeValue(float y, String plotName) {
                // The two overrides are inverses of each other, with y = 200 − rate, so rate 150
                // maps to y 50 and y 120 maps to rate 80.
                return 200 - y;
            }

            @Override
            public float rangeToScreenY(double rangeValue, String plotName) {
                return (float) (200 - rangeValue);
            }
        };
        ChartManager manager = new ChartManager();
        manager.applySetting(null, new ChartSetting());
        manager.setChart(chart);
        HorizontalPointerSlider slider = new HorizontalPointerSlider(RuntimeEnvironment.getApplication());
        slider.setChartContext(manager);

        slider.setRate(150);
        // Moving the line to 120 must also bring the held rate to 80. Otherwise clear would put
        // the line back at y 50, where rate 150 maps.
        slider.setLinePosition(120);
        // A draw in snap mode puts the slider back at the rate it holds.
        slider.clear();
        // A tolerance of 0 demands the exact position.
        assertEquals(120, slider.getLinePosition(), 0);
    }

    @Test
    public void addsAnIndicatorWithoutAnimationWhileAnotherAnimates() throws Exception {
        ChartManager manager = managerWithSettings();
        ChartView view = loadView(CHART_JSON);
        view.bindTimeDataset(risingBars(), "Main");

        // Nothing between this call and the plain add lets time pass, so the SMA's fade is still
        // running when the Bollinger indicator is added.
        view.addIndicatorAnimated(new SmaIndicator(view.getChartResources(), manager), "Main", 0, ChartView.AnimationType.FADE, null);
        BollingerIndicator bollinger = new BollingerIndicator(view.getChartResources(), manager);
        view.addIndicator(bollinger, "Main");

        // The plain add shows the bands at once; the running fade does not hold them back.
        assertTrue(((OhlcPlot) view.getPlot("Main")).getPrimaryDatasets().containsAll(bollinger.getItemMap().values()));
    }

    @Test
    public void removesAnIndicatorWithoutAnimationWhileAnotherAnimates() throws Exception {
        ChartManager manager = managerWithSettings();
        ChartView view = loadView(RSI_CHART_JSON);
        view.bindTimeDataset(risingBars(), "Main");
        RsiIndicator rsi = new RsiIndicator(view.getChartResources(), manager);
        view.addIndicator(rsi, "Sub1");

        // The animated RSI goes on Main, so the fade runs on a different plot from the one the
        // removal empties.
        view.addIndicatorAnimated(new RsiIndicator(view.getChartResources(), manager), "Main", 0, ChartView.AnimationType.FADE, null);
        view.removeIndicator(rsi, "Sub1");

        // The emptied sub plot leaves the chart at once.
        layOut(view);
        // Layout runs first so that the check sees the plots after a layout pass.
        assertNull(view.getPlotBounds("Sub1"));
    }

    @Test
    public void laysOutWithTheMagnifierSetBeforeLoad() {
        // No load call is made, so the magnifier is set on a view that has no plots.
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.setEnableMagnifyingMode(true);
        view.setMagnifyingGlassView(new MagnifierView(RuntimeEnvironment.getApplication()));

        layOut(view);

        // A width of 400 shows that the measure and layout calls completed with the magnifier set.
        assertEquals(400, view.getWidth());
    }

    /** A chart manager applying the technical settings above. */
    private static ChartManager managerWithSettings() {
        // The store goes in through a static call on ChartSetting, before a new ChartSetting is
        // applied to the manager.
        ChartSetting.setTechnicalSettingDao(new Settings());
        ChartManager manager = new ChartManager();
        manager.applySetting(null, new ChartSetting());
        return manager;
    }

    /** 40 daily bars rising by 1 with a small zigzag. */
    private static CandleSeriesModel risingBars() {
        CandleSeriesModel bars = new CandleSeriesModel();
        bars.setInterval(AbstractTimeDataset.Interval.DAY);
        for (int i = 0; i < 40; i++) {
            double close = 100 + i + (i % 2 == 0 ? 1.5 : -1.5);
            // The closes match those of drawsCandlesMovingAverageAndBands, with each bar's high 1
            // above its close and its low 2 below.
            bars.add(new CandleModel(new Date(86_400_000L * (i + 1)), 100 + i, close + 1, close - 2, close, 1000));
        }
        return bars;
    }

    /** A chart view loaded from a settings folder holding the given chart.json. */
    private ChartView loadView(String chartJson) throws Exception {
        File dir = folder.newFolder("chart");
        // This file names chart.json as the one file to execute and lists none to restore.
        write(new File(dir, "JsonFileDefine.json"), "{\"FILES_FOR_EXECUTE\": [\"chart.json\"], \"FILES_FOR_RESTORE\": []}");
        write(new File(dir, "chart.json"), chartJson);
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.load(dir.getPath());
        return view;
    }

    private static void layOut(ChartView view) {
        // EXACTLY specs force 400 by 300 pixels, the size of the bitmaps the tests draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
    }

    private static boolean contains(Bitmap bitmap, int color) {
        // Scans row by row and returns at the first pixel whose ARGB value equals color exactly. A
        // bitmap without that colour costs a full scan, 120 000 pixels at 400 by 300.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the writer, so the text is flushed to the file before load
        // runs.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
