package jp.co.alravel.pharos.indicator2;

import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.ValuePoint;

/**
 * pharos のインジケータの基底クラスです。<br>
 * 線は {@code <KEY>_COLOR}, {@code <KEY>_WIDTH}, {@code <KEY>_DEPTH} のリソースで描き、
 * {@code <KEY>_ENABLED}, {@code <KEY>_LENGTH} の設定で計算します。
 */
public abstract class AbstractIndicator extends AbstractSeries {

    protected ChartResources chartResource;
    protected ChartManager settings;

    protected AbstractIndicator() {
    }

    protected AbstractIndicator(ChartResources chartResource, ChartManager settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /** Every item of the dataset, which must be candles. */
    protected static Candle[] candlesOf(AbstractTimeDataset dataset) {
        Candle[] candles = new Candle[dataset.getCount()];
        for (int i = 0; i < candles.length; i++) {
            candles[i] = (Candle) dataset.getDataset(i);
        }
        return candles;
    }

    /** A setting of this indicator for the current bar type. */
    protected int getSetting(IndicatorType type, String key) {
        return settings.getSetting().getTechnicalSettingValue(type, key);
    }

    /**
     * A line styled from key_COLOR and key_WIDTH; it is drawn at key_DEPTH when enabled.
     */
    protected LineDataset createLine(ChartResources cr, String key, boolean enabled) {
        if (cr == null)
            throw new ChartResourceException(new IllegalAccessException("Null is not permitted. : 'chartResource'"));
        LineDataset line = new LineDataset(key);
        line.setColor(cr.getColor(key + "_COLOR"));
        line.setStrokeWidth((float) cr.getDouble(key + "_WIDTH"));
        if (enabled) {
            setSeriesDepth(cr.getInt(key + "_DEPTH"), line);
        }
        return line;
    }

    /** Replaces the items of line; a null date leaves it empty. */
    protected static void fill(LineDataset line, Date date, List<ValuePoint> values) {
        line.clearItems();
        if (date != null) {
            line.setItemsFrom(date, values);
        }
    }

    /** A legend of the lines with their names and colors, one entry per key. */
    protected IndicatorLegend legendOf(String titleKey, String[] keys, String[] nameKeys) {
        IndicatorLegend legend = new IndicatorLegend();
        legend.setIndicatorName(chartResource.getString(titleKey));
        for (int i = 0; i < keys.length; i++) {
            legend.addColor(chartResource.getColor(keys[i] + "_COLOR"));
            legend.addLineName(chartResource.getString(nameKeys[i]));
        }
        return legend;
    }
}
