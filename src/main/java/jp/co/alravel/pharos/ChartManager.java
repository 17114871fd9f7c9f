/*
 * Holds the state a chart screen shares with its technical indicators: the view, the current
 * setting, a market data overlay, a display range slider, a data window, and a map from indicator
 * type to series. applySetting stores the setting and rebuilds the map, handing each indicator the
 * resources and this manager so it can reach the other parts through the getters. The setters wire
 * in the view and widgets, and reset needs setChart to have run. Each applySetting replaces every
 * indicator object, so references fetched earlier through getIndicator no longer match the map.
 */
package jp.co.alravel.pharos;

import java.util.HashMap;
import java.util.Map;

import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator2.BollingerIndicator;
import jp.co.alravel.pharos.indicator2.DiffIndicator;
import jp.co.alravel.pharos.indicator2.DmiIndicator;
import jp.co.alravel.pharos.indicator2.EmaIndicator;
import jp.co.alravel.pharos.indicator2.EnvelopeIndicator;
import jp.co.alravel.pharos.indicator2.HlBandsIndicator;
import jp.co.alravel.pharos.indicator2.HvIndicator;
import jp.co.alravel.pharos.indicator2.IchimokuIndicator;
import jp.co.alravel.pharos.indicator2.MacdIndicator;
import jp.co.alravel.pharos.indicator2.MarginBalanceIndicator;
import jp.co.alravel.pharos.indicator2.PsychologicalLineIndicator;
import jp.co.alravel.pharos.indicator2.RciIndicator;
import jp.co.alravel.pharos.indicator2.RsiIndicator;
import jp.co.alravel.pharos.indicator2.SmaIndicator;
import jp.co.alravel.pharos.indicator2.SpanModelIndicator;
import jp.co.alravel.pharos.indicator2.StochasticsIndicator;
import jp.co.alravel.pharos.indicator2.SuperBollingerBandsIndicator;
import jp.co.alravel.pharos.indicator2.VolumeIndicator;
import jp.co.alravel.pharos.indicator2.VwapIndicator;
import jp.co.alravel.pharos.models.ChartSetting;
import jp.co.alravel.pharos.object.ChartDataWindow;
import jp.co.alravel.pharos.object.ChartOverlay;
import jp.co.alravel.pharos.object.VerticalSlider;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;

public class ChartManager {
    protected PharosChartView chart;
    protected ChartSetting setting;
    protected ChartOverlay marketData;
    protected VerticalSlider displayRange;
    protected ChartDataWindow dataWindow;
    /**
     * Empty until applySetting runs, then holds exactly the entries put by createIndicators. It is
     * a plain HashMap with no synchronization.
     */
    protected Map<IndicatorType, AbstractSeries> indicators = new HashMap<IndicatorType, AbstractSeries>();

    public void reset() {
        // Uses the view given to setChart, so calling reset before setChart throws
        // NullPointerException.
        chart.reloadIndicators();
    }

    /**
     * Returns null before the first applySetting or for a type that createIndicators did not
     * register.
     */
    public AbstractSeries getIndicator(IndicatorType indcType) {
        return indicators.get(indcType);
    }

    /** The indicator map under the name the project's subclasses use. */
    protected Map<IndicatorType, AbstractSeries> getMIndicators() {
        // Hands out the live map itself, so entries a subclass adds or removes are what
        // getIndicator later sees.
        return indicators;
    }

    public ChartDataWindow getDataWindow() {
        return dataWindow;
    }

    public ChartSetting getSetting() {
        return setting;
    }

    public PharosChartView getChart() {
        return chart;
    }

    /**
     * The setting is stored before the indicators are built, so getSetting() already returns the
     * new value while their constructors run.
     */
    public void applySetting(ChartResources res, ChartSetting setting) {
        this.setting = setting;
        createIndicators(res, setting);
    }

    /**
     * The clear comes first so that each call starts from an empty map. The nineteen puts below
     * all use distinct keys, so none overwrites another. Subclasses can override this method to
     * change which indicators exist.
     */
    protected void createIndicators(ChartResources res, ChartSetting setting) {
        indicators.clear();

        // Every indicator receives this manager as well as the resources, which is how it later
        // reaches the chart, setting and data window.
        indicators.put(IndicatorType.SMA, new SmaIndicator(res, this));
        indicators.put(IndicatorType.BOLLINGER_BANDS, new BollingerIndicator(res, this));
        indicators.put(IndicatorType.ICHIMOKU, new IchimokuIndicator(res, this));
        indicators.put(IndicatorType.EMA, new EmaIndicator(res, this));
        indicators.put(IndicatorType.SUPER_BOLLINGER_BANDS, new SuperBollingerBandsIndicator(res, this));
        indicators.put(IndicatorType.SPAN_MODEL, new SpanModelIndicator(res, this));
        indicators.put(IndicatorType.HL_BANDS, new HlBandsIndicator(res, this));
        indicators.put(IndicatorType.RSI, new RsiIndicator(res, this));
        indicators.put(IndicatorType.MACD, new MacdIndicator(res, this));
        indicators.put(IndicatorType.STOCHASTICS, new StochasticsIndicator(res, this));
        indicators.put(IndicatorType.VOLUME, new VolumeIndicator(res, this));
        indicators.put(IndicatorType.DMI, new DmiIndicator(res, this));
        indicators.put(IndicatorType.RCI, new RciIndicator(res, this));
        indicators.put(IndicatorType.PSYCHOLOGICAL_LINE, new PsychologicalLineIndicator(res, this));
        indicators.put(IndicatorType.HV, new HvIndicator(res, this));
        indicators.put(IndicatorType.VWAP, new VwapIndicator(res, this));
        indicators.put(IndicatorType.ENVELOPE, new EnvelopeIndicator(res, this));
        indicators.put(IndicatorType.MARGIN_BALANCE, new MarginBalanceIndicator(res, this));
        indicators.put(IndicatorType.DIFF, new DiffIndicator(res, this));
    }

    public void setDataWindow(ChartDataWindow dataWindow) {
        this.dataWindow = dataWindow;
    }

    public void setChart(PharosChartView chart) {
        this.chart = chart;
    }

    /**
     * marketData and displayRange have no getters here; only subclasses and classes in the same
     * package can read them.
     */
    public void setMarketData(ChartOverlay marketData) {
        this.marketData = marketData;
    }

    public void setDisplayRange(VerticalSlider displayRange) {
        this.displayRange = displayRange;
    }
}
