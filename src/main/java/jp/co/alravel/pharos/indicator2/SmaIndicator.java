package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.MovingAverageCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * 単純移動平均。3本の線 (SMA1 から SMA3) を、それぞれの期間で計算します。
 */
public class SmaIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset[] lines = new LineDataset[3];

    public SmaIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        for (int i = 0; i < 3; i++) {
            lines[i] = createLine(cr, "SMA" + (i + 1), getSetting(IndicatorType.SMA, "SMA" + (i + 1) + "_ENABLED") > 0);
        }
    }

    /**
     * Lines switched off are left empty; the others are computed with their own length.
     */
    @Override
    public void load(AbstractTimeDataset dataset) {
        Candle[] candles = candlesOf(dataset);
        for (int i = 0; i < 3; i++) {
            String key = "SMA" + (i + 1);
            lines[i].clearItems();
            if (getSetting(IndicatorType.SMA, key + "_ENABLED") > 0) {
                MovingAverageCalculator.MovingAverageResult result = MovingAverageCalculator.calculate(candles, 0, getSetting(IndicatorType.SMA, key + "_LENGTH"), i + 1);
                fill(lines[i], result.date, result.values);
            }
        }
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_SMA", new String[] { "SMA1", "SMA2", "SMA3" },
                new String[] { "SMA1_LINE_NAME", "SMA2_LINE_NAME", "SMA3_LINE_NAME" });
    }
}
