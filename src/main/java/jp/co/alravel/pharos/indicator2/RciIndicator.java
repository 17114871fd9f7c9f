/*
 * Draws up to three rank-correlation lines, each with its own length and on/off switch from the
 * RCI settings. configure creates all three lines but gives a draw depth only to those enabled at
 * that moment. load recomputes each enabled line from the dataset's candles with
 * RankCorrelationCalculator, and getLegend lists all three. configure must come before load, which
 * uses the lines that configure creates.
 */
package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.RankCorrelationCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * RCI(順位相関指数)。3本の線 (RCI1 から RCI3) を、それぞれの期間で計算します。
 */
public class RciIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset[] lines = new LineDataset[3];

    public RciIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        for (int i = 0; i < 3; i++) {
            // The enabled flag here only decides whether the line gets a draw depth; load reads
            // the switch again on each call.
            lines[i] = createLine(cr, "RCI" + (i + 1), getSetting(IndicatorType.RCI, "RCI" + (i + 1) + "_ENABLED") > 0);
        }
    }

    /**
     * Lines switched off are left empty; the others are computed with their own length.
     */
    @Override
    public void load(AbstractTimeDataset dataset) {
        Candle[] candles = candlesOf(dataset);
        for (int i = 0; i < 3; i++) {
            String key = "RCI" + (i + 1);
            // The line is cleared before the enabled check, so a line switched off since the last
            // load drops its old points instead of keeping stale values.
            lines[i].clearItems();
            if (getSetting(IndicatorType.RCI, key + "_ENABLED") > 0) {
                RankCorrelationCalculator.RankCorrelationResult result = RankCorrelationCalculator.calculate(candles, 0, getSetting(IndicatorType.RCI, key + "_LENGTH"), i + 1);
                fill(lines[i], result.date, result.values);
            }
        }
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_RCI", new String[] { "RCI1", "RCI2", "RCI3" },
                new String[] { "RCI1_LINE_NAME", "RCI2_LINE_NAME", "RCI3_LINE_NAME" });
    }
}
