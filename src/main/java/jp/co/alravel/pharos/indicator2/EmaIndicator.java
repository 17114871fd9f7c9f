/*
 * Draws up to three exponential moving averages of candle closes, each from its own length
 * setting, through ExponentialMovingAverage.emaOfCloses. configure creates the three datasets and
 * must run before load or loadAt. loadAt clears all three and recomputes only the enabled ones,
 * building the Candle array again for each enabled line. Enable flags and lengths come from the
 * EMA settings and are read fresh each time. getLines and getParams fill their lists lazily for
 * the legend.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.ExponentialMovingAverage;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * ExponentialMovingAverage
 */
public class EmaIndicator extends AbstractSeries implements Indicator {

    /**
     * EMA1
     */
    protected LineDataset ema1;
    /**
     * EMA2
     */
    protected LineDataset ema2;
    /**
     * EMA3
     */
    protected LineDataset ema3;

    /**
     * IndicatorParameterの一覧
     */
    private List<IndicatorParameter> params = new ArrayList<IndicatorParameter>();
    /**
     * Filled by getLines in the order EMA1, EMA2, EMA3; getLegend reads indexes 0 to 2.
     */
    private List<LineStyle> lines = new ArrayList<LineStyle>();
    /**
     * Set in the constructor and replaced by configure's argument.
     */
    private ChartResources chartResource;
    private ChartManager settings;

    /**
     * Constructor
     * @param chartResource リソース
     * @param settings 設定
     */
    public EmaIndicator(ChartResources chartResource, ChartManager settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * Each call converts the whole dataset to candles, so three enabled lines mean three
     * conversions.
     */
    private void computeEma(AbstractTimeDataset timeDataset, LineDataset series, int len, int useSignal) {
        Candle[] candles = new Candle[timeDataset.getCount()];
        for (int i = 0; i < timeDataset.getCount(); i++) {
            // Items must be Candles, otherwise the cast fails.
            candles[i] = (Candle) timeDataset.getDataset(i);
        }
        ExponentialMovingAverage.EmaResult result = ExponentialMovingAverage.emaOfCloses(candles, len, useSignal);

        Date date = result.date;
        // A null date leaves the series empty, since loadAt has already cleared it.
        if (date != null) {
            series.setItemsFrom(date, result.values);
        }
    }

    /**
     * Keys are read under IndicatorType.EMA.
     */
    private int getSetting(String propertyKey) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.EMA, propertyKey);
    }

    // ---------------------------------------------------------------------
    // public

    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {
        IndicatorLegend legend = new IndicatorLegend();
        legend.setIndicatorName(getTitle());

        // All three lines are listed whatever the flags, and line i is paired with param i; e.g.
        // an EMA2 length of 25 gives a name ending "(25)".
        legend.addColor(getLines().get(0).getColor());
        legend.addLineName(getLines().get(0).getName() + "(" + getParams().get(0).getLengthText() + ")");

        legend.addColor(getLines().get(1).getColor());
        legend.addLineName(getLines().get(1).getName() + "(" + getParams().get(1).getLengthText() + ")");

        legend.addColor(getLines().get(2).getColor());
        legend.addLineName(getLines().get(2).getName() + "(" + getParams().get(2).getLengthText() + ")");

        return legend;
    }

    /** {@inheritDoc} */
    @Override
    public void configure(ChartResources cr) {
        // Null is rejected before any dataset is created.
        if (cr == null)
            throw new ChartResourceException(new IllegalAccessException("Null is not permitted. : 'chartResource'"));

        // Replaces the constructor's resources, so lists built after this read from it.
        this.chartResource = cr;

        // Created on every call, whatever the flags.
        ema1 = new LineDataset("EMA1");
        ema2 = new LineDataset("EMA2");
        ema3 = new LineDataset("EMA3");

        getSetting("EMA1_LENGTH");
        ema1.setColor(cr.getColor("EMA1_COLOR"));
        ema1.setStrokeWidth((float) cr.getDouble("EMA1_WIDTH"));

        getSetting("EMA2_LENGTH");
        ema2.setColor(cr.getColor("EMA2_COLOR"));
        ema2.setStrokeWidth((float) cr.getDouble("EMA2_WIDTH"));

        getSetting("EMA3_LENGTH");
        ema3.setColor(cr.getColor("EMA3_COLOR"));
        ema3.setStrokeWidth((float) cr.getDouble("EMA3_WIDTH"));

        // Depth per line, with the index matching EMA1 to EMA3.
        int[] order = new int[] {
            cr.getInt("EMA1_DEPTH"),
            cr.getInt("EMA2_DEPTH"),
            cr.getInt("EMA3_DEPTH")
        };

        // Only enabled lines are passed to setSeriesDepth, based on the flags at configure time.
        if (getSetting("EMA1_ENABLED") > 0) {
            setSeriesDepth(order[0], ema1);
        }
        if (getSetting("EMA2_ENABLED") > 0) {
            setSeriesDepth(order[1], ema2);
        }
        if (getSetting("EMA3_ENABLED") > 0) {
            setSeriesDepth(order[2], ema3);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset timeDataset) {
        // Delegates to loadAt with signal 0.
        loadAt(timeDataset, 0);
    }

    @Override
    public void loadAt(AbstractTimeDataset paramDataset, int useSignal) {
        // All three are cleared first, so a disabled line shows nothing.
        ema1.clearItems();
        ema2.clearItems();
        ema3.clearItems();

        // Each enabled line is computed with its own length setting, read at this moment.
        if (getSetting("EMA1_ENABLED") > 0) {
            computeEma(paramDataset, ema1, getSetting("EMA1_LENGTH"), 1);
        }
        if (getSetting("EMA2_ENABLED") > 0) {
            computeEma(paramDataset, ema2, getSetting("EMA2_LENGTH"), 2);
        }
        if (getSetting("EMA3_ENABLED") > 0) {
            computeEma(paramDataset, ema3, getSetting("EMA3_LENGTH"), 3);
        }
    }

    /**
     * Built on the first call; later calls return the same list.
     */
    public List<LineStyle> getLines() {
        if (lines.isEmpty()) {
            lines.add(new LineStyle("EMA1_COLOR",
                chartResource.getString("EMA1_LINE_NAME"),
                chartResource.getColor("EMA1_COLOR")));
            lines.add(new LineStyle("EMA2_COLOR",
                chartResource.getString("EMA2_LINE_NAME"),
                chartResource.getColor("EMA2_COLOR")));
            lines.add(new LineStyle("EMA3_COLOR",
                chartResource.getString("EMA3_LINE_NAME"),
                chartResource.getColor("EMA3_COLOR")));
        }
        return lines;
    }

    public String getTitle() {
        return chartResource.getString("IND_NAME_EMA");
    }

    /**
     * The first call builds the three parameters, each with its own min and max range from
     * resources; later calls only refresh the lengths, in the same index order.
     */
    public List<IndicatorParameter> getParams() {
        if (params.isEmpty()) {
            params.add(new IndicatorParameter(chartResource.getString("EMA1_LENGTH_NAME"),
                getSetting("EMA1_LENGTH"),
                chartResource.getInt("EMA1_LENGTH_MIN"),
                chartResource.getInt("EMA1_LENGTH_MAX")));
            params.add(new IndicatorParameter(chartResource.getString("EMA2_LENGTH_NAME"),
                getSetting("EMA2_LENGTH"),
                chartResource.getInt("EMA2_LENGTH_MIN"),
                chartResource.getInt("EMA2_LENGTH_MAX")));
            params.add(new IndicatorParameter(chartResource.getString("EMA3_LENGTH_NAME"),
                getSetting("EMA3_LENGTH"),
                chartResource.getInt("EMA3_LENGTH_MIN"),
                chartResource.getInt("EMA3_LENGTH_MAX")));
        } else {
            params.get(0).setLength(getSetting("EMA1_LENGTH"));
            params.get(1).setLength(getSetting("EMA2_LENGTH"));
            params.get(2).setLength(getSetting("EMA3_LENGTH"));
        }
        return params;
    }
}
