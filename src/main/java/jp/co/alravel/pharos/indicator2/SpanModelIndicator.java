/*
 * Draws a span model: a slow-span line plus a cloud between two leading spans. Both come from one
 * IchimokuCalculator2.computeFull call over the dataset's candles, with every length read from the
 * SPAN_MODEL settings on each load. configure builds the line and the cloud and sets both depths.
 * load refills them, and the legend names only the slow span.
 */
package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.IchimokuCalculator2;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.RangeSeries;

/**
 * スパンモデル(遅行スパンと、先行スパン1・2の雲)です。先行スパンはずらさずに描きます。
 */
public class SpanModelIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset slowSpan;
    protected RangeSeries cloud;

    public SpanModelIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    private int setting(String key) {
        return getSetting(IndicatorType.SPAN_MODEL, key);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        slowSpan = createLine(cr, "SPAN_MODEL_SLOW_SPAN", true);
        cloud = new RangeSeries("SPAN_MODEL_CLOUD");
        // The cloud takes its depth from its own resource key, since RangeSeries is not built
        // through createLine.
        setSeriesDepth(cr.getInt("SPAN_MODEL_CLOUD_DEPTH"), cloud);
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        IchimokuCalculator2.IchimokuResult result = IchimokuCalculator2.computeFull(candlesOf(dataset), 0,
                setting("SPAN_MODEL_TENKAN_LENGTH"), setting("SPAN_MODEL_KIJUN_LENGTH"), setting("SPAN_MODEL_SLOW_SPAN_LENGTH"),
                setting("SPAN_MODEL_TENKAN_LENGTH"), setting("SPAN_MODEL_SENKOU_LENGTH"), 1);
        fill(slowSpan, result.date, result.chikouSpan);
        // The cloud is cleared and refilled the way fill handles lines. It stays empty when the
        // result has no start date.
        cloud.clearItems();
        if (result.date != null) {
            cloud.addItems(result.date, result.senkouCloud);
        }
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_SPAN_MODEL", new String[] { "SPAN_MODEL_SLOW_SPAN" },
                new String[] { "SPAN_MODEL_SLOW_SPAN_LINE_NAME" });
    }
}
