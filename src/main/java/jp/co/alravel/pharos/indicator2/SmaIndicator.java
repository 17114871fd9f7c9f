/*
 * Draws up to three simple moving averages with their own lengths and switches, and builds a
 * legend that shows each line's length. configure makes the lines, and load fills the enabled ones
 * from MovingAverageCalculator. createLegend pairs the styles from getColors with the lengths from
 * getValues by position, index 0 to 2 standing for MA1 to MA3. configure must run before load,
 * which uses the lines that configure creates.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.MovingAverageCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * 単純移動平均。3本の線 (MA1 から MA3) を、それぞれの期間で計算します。
 */
public class SmaIndicator extends AbstractIndicator implements Indicator {

    protected LineDataset[] lines = new LineDataset[3];

    /**
     * Both lists stay empty until their getter first runs, and then hold three entries in MA1 to
     * MA3 order, which createLegend relies on when it reads indexes 0 to 2.
     */
    private final List<LineStyle> styles = new ArrayList<LineStyle>();
    private final List<IndicatorParameter> params = new ArrayList<IndicatorParameter>();

    public SmaIndicator(ChartResources chartResource, ChartManager settings) {
        super(chartResource, settings);
    }

    @Override
    public void configure(ChartResources cr) {
        this.chartResource = cr;
        for (int i = 0; i < 3; i++) {
            // The enabled flag here decides only the draw depth; load reads the switch again each
            // time.
            lines[i] = createLine(cr, "MA" + (i + 1), getSetting(IndicatorType.SMA, "MA" + (i + 1) + "_ENABLED") > 0);
        }
    }

    /**
     * Lines switched off are left empty; the others are computed with their own length.
     */
    @Override
    public void load(AbstractTimeDataset dataset) {
        Candle[] candles = candlesOf(dataset);
        for (int i = 0; i < 3; i++) {
            String key = "MA" + (i + 1);
            // Clearing before the switch check means that a line switched off since the last load
            // loses its old points.
            lines[i].clearItems();
            if (getSetting(IndicatorType.SMA, key + "_ENABLED") > 0) {
                MovingAverageCalculator.MovingAverageResult result = MovingAverageCalculator.calculate(candles, 0, getSetting(IndicatorType.SMA, key + "_LENGTH"), i + 1);
                fill(lines[i], result.date, result.values);
            }
        }
    }

    @Override
    public IndicatorLegend getLegend() {
        return createLegend();
    }

    /** All three lines, each named with its length, e.g. "MA1(25)". */
    protected IndicatorLegend createLegend() {
        IndicatorLegend legend = new IndicatorLegend();
        legend.setIndicatorName(getName());
        for (int i = 0; i < 3; i++) {
            // All three lines go into the legend whether or not they are enabled. Each pass calls
            // getValues, which rereads all three lengths from the settings.
            legend.addColor(getColors().get(i).getColor());
            legend.addLineName(getColors().get(i).getName() + "(" + getValues().get(i).getLengthText() + ")");
        }
        return legend;
    }

    public String getName() {
        return chartResource.getString("IND_NAME_SMA");
    }

    /** The styles of MA1 to MA3, built once. */
    public List<LineStyle> getColors() {
        if (styles.isEmpty()) {
            for (int i = 1; i <= 3; i++) {
                // Resources are read only on this first call. A later configure with other
                // resources leaves these names and colors as they were.
                styles.add(new LineStyle("MA" + i + "_COLOR", chartResource.getString("MA" + i + "_LINE_NAME"), chartResource.getColor("MA" + i + "_COLOR")));
            }
        }
        return styles;
    }

    /** The lengths of MA1 to MA3, refreshed from the settings on each call. */
    public List<IndicatorParameter> getValues() {
        if (params.isEmpty()) {
            for (int i = 1; i <= 3; i++) {
                params.add(new IndicatorParameter(chartResource.getString("MA" + i + "_LENGTH_NAME")));
            }
        }
        for (int i = 0; i < 3; i++) {
            // Only the lengths are refreshed, so the legend follows a changed length without
            // rebuilding the parameter objects.
            params.get(i).setLength(getSetting(IndicatorType.SMA, "MA" + (i + 1) + "_LENGTH"));
        }
        return params;
    }
}
