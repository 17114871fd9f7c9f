/*
 * Draws a moving average with three bands above it and three below, at 1, 2 and 3 deviations. All
 * seven lines come from one SuperBollingerBands.calculateBands call, using a length read from the
 * settings. configure builds the lines and gives a depth only to enabled ones, with one switch for
 * each band pair. load refills all seven on every call, and getLegend lists only the average and
 * the first band pair.
 */
package jp.co.alravel.pharos.indicator2;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.SuperBollingerBands;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;

/**
 * スーパーボリンジャー(移動平均と ±1σ, ±2σ, ±3σ)です。
 */
public class SuperBollingerBandsIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset ma;
    protected LineDataset[] upper = new LineDataset[3];
    protected LineDataset[] lower = new LineDataset[3];

    public SuperBollingerBandsIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    private int setting(String key) {
        return getSetting(IndicatorType.SUPER_BOLLINGER_BANDS, key);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        ma = createLine(cr, "SUPER_BOLLINGER_MA", setting("SUPER_BOLLINGER_SMA_ENABLED") > 0);
        for (int i = 0; i < 3; i++) {
            // One switch covers both the upper and the lower line of a band, so the pair is shown
            // or hidden together.
            boolean enabled = setting("SUPER_BOLLINGER_BAND" + (i + 1) + "_ENABLED") > 0;
            upper[i] = createLine(cr, "SUPER_BOLLINGER_UPPER_BAND" + (i + 1), enabled);
            lower[i] = createLine(cr, "SUPER_BOLLINGER_LOWER_BAND" + (i + 1), enabled);
        }
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        SuperBollingerBands.SuperBollingerBandsResult result = SuperBollingerBands.calculateBands(candlesOf(dataset), 0,
                setting("SUPER_BOLLINGER_LENGTH"), 1, 2, 3);
        // Every line is filled whatever its switch. upper[i] and lower[i] take the band with
        // multiplier i+1, so upper[0] is the +1 band.
        fill(ma, result.date, result.middle);
        fill(upper[0], result.date, result.upper1);
        fill(lower[0], result.date, result.lower1);
        fill(upper[1], result.date, result.upper2);
        fill(lower[1], result.date, result.lower2);
        fill(upper[2], result.date, result.upper3);
        fill(lower[2], result.date, result.lower3);
    }

    @Override
    public IndicatorLegend getLegend() {
        return legendOf("IND_NAME_SUPER_BOLLINGER",
                new String[] { "SUPER_BOLLINGER_MA", "SUPER_BOLLINGER_UPPER_BAND1", "SUPER_BOLLINGER_LOWER_BAND1" },
                new String[] { "SUPER_BOLLINGER_MA_LINE_NAME", "SUPER_BOLLINGER_UPPER_BAND_LINE_NAME", "SUPER_BOLLINGER_LOWER_BAND_LINE_NAME" });
    }
}
