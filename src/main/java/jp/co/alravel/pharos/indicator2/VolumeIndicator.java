/*
 * Draws trading volume as bars, one for each candle in the dataset. configure creates the bar
 * series with its up and down colors and its depth, and load rebuilds the bars. The legend carries
 * only the indicator's name, with no lines or colors.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.BarSeries;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.ValuePoint;

/**
 * 出来高の棒グラフです。
 */
public class VolumeIndicator extends AbstractIndicator implements Indicator {

    protected BarSeries volume;

    public VolumeIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        volume = new BarSeries("VOLUME");
        volume.setPositiveColor(cr.getColor("VOLUME_UP_COLOR"));
        volume.setNegativeColor(cr.getColor("VOLUME_DOWN_COLOR"));
        setSeriesDepth(cr.getInt("VOLUME_DEPTH"), volume);
    }

    /** One bar per candle, its volume. */
    @Override
    public void load(AbstractTimeDataset dataset) {
        Candle[] candles = candlesOf(dataset);
        // The series is cleared first, so an empty dataset removes any bars left from an earlier
        // load.
        volume.clearItems();
        if (candles.length == 0) return;
        List<ValuePoint> values = new ArrayList<>();
        for (Candle candle : candles) {
            // Missing candles are not skipped, so bar i always lines up with candle i, counting
            // from the first candle's date.
            values.add(new ValuePoint(candle.volume));
        }
        volume.addItems(candles[0].date, values);
    }

    @Override
    public IndicatorLegend getLegend() {
        IndicatorLegend legend = new IndicatorLegend();
        legend.setIndicatorName(chartResource.getString("IND_NAME_VOLUME"));
        return legend;
    }
}
