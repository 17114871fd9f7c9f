/*
 * Draws one line showing the share of rising closes over a set number of bars. configure builds
 * the line from the resources and always gives it a draw depth, load fills it from
 * UpCloseRatioCalculator over the dataset's candles, and getLegend names it. configure must run
 * before load, since the line is null until then.
 */
package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.UpCloseRatioCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;

/**
 * サイコロジカルライン(期間中の上昇日の割合)です。
 */
public class PsychologicalLineIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset line;

    public PsychologicalLineIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        line = createLine(cr, "PSYCHOLOGICAL_LINE", true);
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        // The length is read from the settings on every load, so a changed length takes effect at
        // the next load without calling configure again.
        UpCloseRatioCalculator.UpCloseRatioResult result = UpCloseRatioCalculator.calculate(
                candlesOf(dataset), 0, getSetting(IndicatorType.PSYCHOLOGICAL_LINE, "PSYCHOLOGICAL_LINE_LENGTH"));
        fill(line, result.date, result.values);
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_PSYCHOLOGICAL", new String[] { "PSYCHOLOGICAL_LINE" },
                new String[] { "PSYCHOLOGICAL_LINE_NAME" });
    }
}
