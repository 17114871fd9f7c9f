/*
 * Draws up to three RSI lines, each with its own length and switch read from the RSI settings.
 * configure builds the three lines and sets a depth only on those enabled at that time. load
 * recomputes the enabled ones from the dataset's candles through RsiCalculator, and getLegend
 * lists all three under the RSI title. Call configure before load, because load works on the lines
 * that configure creates.
 */
package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.RsiCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * RSI。3本の線 (RSI1 から RSI3) を、それぞれの期間で計算します。
 */
public class RsiIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset[] lines = new LineDataset[3];

    public RsiIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        for (int i = 0; i < 3; i++) {
            // The switch read here affects only the draw depth; load checks the same setting again
            // every time it runs.
            lines[i] = createLine(cr, "RSI" + (i + 1), getSetting(IndicatorType.RSI, "RSI" + (i + 1) + "_ENABLED") > 0);
        }
    }

    /**
     * Lines switched off are left empty; the others are computed with their own length.
     */
    @Override
    public void load(AbstractTimeDataset dataset) {
        Candle[] candles = candlesOf(dataset);
        for (int i = 0; i < 3; i++) {
            String key = "RSI" + (i + 1);
            // Clearing before the switch check means that a line turned off since the previous
            // load ends up empty rather than showing old values.
            lines[i].clearItems();
            if (getSetting(IndicatorType.RSI, key + "_ENABLED") > 0) {
                RsiCalculator.RsiResult result = RsiCalculator.calculate(candles, 0, getSetting(IndicatorType.RSI, key + "_LENGTH"), i + 1);
                fill(lines[i], result.date, result.values);
            }
        }
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_RSI", new String[] { "RSI1", "RSI2", "RSI3" },
                new String[] { "RSI_RSI1_LINE_NAME", "RSI_RSI2_LINE_NAME", "RSI_RSI3_LINE_NAME" });
    }
}
