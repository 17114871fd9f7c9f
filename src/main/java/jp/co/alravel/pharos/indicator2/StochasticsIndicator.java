/*
 * Draws three stochastic lines from one StochasticCalculator result, with their lengths and
 * switches read from the STOCHASTICS settings. configure builds the lines, and load refills all
 * three on each call whatever their switches are. getLegend names the lines in the order K, D,
 * slow D. configure must run before load, because the lines are null until it does.
 */
package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.StochasticCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;

/**
 * ストキャスティクス(%K, %D, Slow%D)です。
 */
public class StochasticsIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset k;
    protected LineDataset d;
    protected LineDataset slowD;

    public StochasticsIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    private int setting(String key) {
        // Every key is prefixed with SLOW_, so for example STOCHASTICS_HL_LENGTH is looked up as
        // SLOW_STOCHASTICS_HL_LENGTH.
        return getSetting(IndicatorType.STOCHASTICS, "SLOW_" + key);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        // The switches only choose which lines get a draw depth; load computes and fills all three
        // regardless.
        k = createLine(cr, "STOCHASTICS_K", setting("STOCHASTICS_K_ENABLED") > 0);
        d = createLine(cr, "STOCHASTICS_D", setting("STOCHASTICS_PD_ENABLED") > 0);
        slowD = createLine(cr, "STOCHASTICS_SLOW_D", setting("STOCHASTICS_SLOWPD_ENABLED") > 0);
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        StochasticCalculator.StochasticResult result = StochasticCalculator.calculate(candlesOf(dataset), 0,
                setting("STOCHASTICS_HL_LENGTH"), setting("STOCHASTICS_D_LENGTH"), setting("STOCHASTICS_SLOW_D_LENGTH"));
        // All three lines start at the result's date, so their points begin at the same bar.
        fill(k, result.date, result.kValues);
        fill(d, result.date, result.slowKValues);
        fill(slowD, result.date, result.dValues);
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_STOCHASTICS", new String[] { "STOCHASTICS_K", "STOCHASTICS_D", "STOCHASTICS_SLOW_D" },
                new String[] { "STOCHASTICS_K_LINE_NAME", "STOCHASTICS_D_LINE_NAME", "STOCHASTICS_SLOW_D_LINE_NAME" });
    }
}
