/*
 * Draws a moving-average line plus up to three upper and lower band pairs from candle data,
 * computed by SuperBollingerBands.calculateBands. configure must run first, because it creates the
 * seven LineDataset objects that load, loadAt and clearSeries use. load clears all of them and
 * recomputes with signal 0, while loadAt recomputes with a signal value the caller gives. Every
 * enable flag, the length and the three deviation settings are read again from the ChartManager on
 * each use, so a settings change takes effect at the next load or legend build. getLines and
 * getParams build their lists lazily, and getLegend reads those lists by fixed index.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.SuperBollingerBands;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * ボリンジャーバンド
 */
public class BollingerIndicator extends AbstractSeries implements Indicator {
    /**
     * 移動平均線データセット
     */
    protected LineDataset sma;
    /**
     * ﾎﾞﾘﾝｼﾞｬｰﾊﾞﾝﾄﾞ上側データセット
     */
    protected LineDataset upperBand;
    /**
     * ﾎﾞﾘﾝｼﾞｬｰﾊﾞﾝﾄﾞ下側データセット
     */
    protected LineDataset lowerBand;
    /**
     * ﾎﾞﾘﾝｼﾞｬｰﾊﾞﾝﾄﾞ上側データセット2
     */
    protected LineDataset upperBand2;
    /**
     * ﾎﾞﾘﾝｼﾞｬｰﾊﾞﾝﾄﾞ下側データセット2
     */
    protected LineDataset lowerBand2;
    /**
     * ﾎﾞﾘﾝｼﾞｬｰﾊﾞﾝﾄﾞ上側データセット3
     */
    protected LineDataset upperBand3;
    /**
     * ﾎﾞﾘﾝｼﾞｬｰﾊﾞﾝﾄﾞ下側データセット3
     */
    protected LineDataset lowerBand3;

    /**
     * IndicatorParameterの一覧
     */
    private List<IndicatorParameter> params = new ArrayList<IndicatorParameter>();
    /**
     * Filled once by getLines in a fixed order: 0 is the moving average, 1 and 2 the first upper
     * and lower band, 3 and 4 the second pair, and 5 and 6 the third; getLegend depends on this
     * order.
     */
    private List<LineStyle> lines = new ArrayList<LineStyle>();
    /**
     * Resources given at construction; getLines, getTitle, getParams and getLegend read names,
     * colors and ranges from it, while configure uses its own argument instead.
     */
    private ChartResources chartResource;
    /**
     * Source of the BOLLINGER_BANDS technical settings read through getSetting.
     */
    private ChartManager settings;

    /**
     * Constructor.
     * @param chartResource リソース
     * @param settings 設定
     */
    public BollingerIndicator(ChartResources chartResource, ChartManager settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    // ---------------------------------------------------------------------
    // private

    // シリーズをクリアします。
    private void clearSeries() {
        // Every dataset is cleared, enabled or not, so a group turned off since the last load
        // shows nothing.
        sma.clearItems();
        upperBand.clearItems();
        lowerBand.clearItems();
        upperBand2.clearItems();
        lowerBand2.clearItems();
        upperBand3.clearItems();
        lowerBand3.clearItems();
    }

    /**
     * Converts the dataset into a Candle array and writes the calculated lines into each enabled
     * dataset; useSignal is passed unchanged to the calculation.
     */
    private void updateBands(AbstractTimeDataset dataset, int useSignal) {
        Candle[] candles = new Candle[dataset.getCount()];
        for (int i = 0; i < dataset.getCount(); i++) {
            // Each item must be a Candle, otherwise the cast throws ClassCastException.
            candles[i] = (Candle) dataset.getDataset(i);
        }

        // The length and the three deviation settings are passed as the ints stored in the
        // settings.
        SuperBollingerBands.SuperBollingerBandsResult result = SuperBollingerBands.calculateBands(candles,
                useSignal,
                getSetting("BOLLINGER_LENGTH"),
                getSetting("BOLLINGER_STD_DEV"),
                getSetting("BOLLINGER_STD_DEV2"),
                getSetting("BOLLINGER_STD_DEV3"));

        // A null date means the calculation produced no data; every dataset is then left as it
        // was, which after load means empty.
        if (result.date != null) {
            // Each group is written only while its flag is above zero, so zero or a negative value
            // turns it off.
            if (getSetting("BOLLINGER_SMA_ENABLED") > 0) {
                sma.setItemsFrom(result.date, result.middle);
            }

            if (getSetting("BOLLINGER_BAND1_ENABLED") > 0) {
                upperBand.setItemsFrom(result.date, result.upper1);
                lowerBand.setItemsFrom(result.date, result.lower1);
            }

            if (getSetting("BOLLINGER_BAND2_ENABLED") > 0) {
                upperBand2.setItemsFrom(result.date, result.upper2);
                lowerBand2.setItemsFrom(result.date, result.lower2);
            }

            if (getSetting("BOLLINGER_BAND3_ENABLED") > 0) {
                upperBand3.setItemsFrom(result.date, result.upper3);
                lowerBand3.setItemsFrom(result.date, result.lower3);
            }
        }

    }

    /**
     * All keys are read under IndicatorType.BOLLINGER_BANDS, and the value is fetched fresh on
     * each call rather than cached.
     */
    private int getSetting(String propertyKey) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.BOLLINGER_BANDS, propertyKey);
    }

    // ---------------------------------------------------------------------
    // public

    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {
        // Adds one color and one name per enabled group, in the order moving average, band 1, band
        // 2, band 3.
        IndicatorLegend ret = new IndicatorLegend();
        ret.setIndicatorName(getTitle());

        if (getSetting("BOLLINGER_SMA_ENABLED") > 0) {
            // Line style 0 is the moving average; its name is the LINE_NAME_BO_LENGTH string
            // followed by the length in brackets, e.g. ending "(20)" when the length setting is
            // 20.
            ret.addColor(getLines().get(0).getColor());
            ret.addLineName(chartResource.getString("LINE_NAME_BO_LENGTH") + "("
                + getParams().get(0).getLengthText() + ")");
        }
        if (getSetting("BOLLINGER_BAND1_ENABLED") > 0) {
            // Each band pair is shown by its upper line's color, so only indexes 1, 3 and 5 are
            // used and lower colors never appear; param 1 holds the first deviation setting.
            ret.addColor(getLines().get(1).getColor());
            ret.addLineName(chartResource.getString("LINE_NAME_BO_STDDEV") + "("
                + getParams().get(1).getLengthText() + ")");
        }
        if (getSetting("BOLLINGER_BAND2_ENABLED") > 0) {
            // Index 3 is the second upper band and param 2 the second deviation setting.
            ret.addColor(getLines().get(3).getColor());
            ret.addLineName(chartResource.getString("LINE_NAME_BO_STDDEV2") + "("
                + getParams().get(2).getLengthText() + ")");
        }
        if (getSetting("BOLLINGER_BAND3_ENABLED") > 0) {
            // Index 5 is the third upper band and param 3 the third deviation setting.
            ret.addColor(getLines().get(5).getColor());
            ret.addLineName(chartResource.getString("LINE_NAME_BO_STDDEV3") + "("
                + getParams().get(3).getLengthText() + ")");
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configure(ChartResources chartResources) {
        // One width from COMMON_LINE_WIDTH is shared by all seven lines.
        float lineWidth = (float) chartResources.getDouble("COMMON_LINE_WIDTH");

        // All seven datasets are created on every call, whatever the flags, so clearSeries and
        // updateBands never meet a null field once configure has run.
        sma = new LineDataset("BOLLINGER_MA");
        sma.setColor(chartResources.getColor("BOLLINGER_MA_COLOR"));
        sma.setStrokeWidth(lineWidth);
        upperBand = new LineDataset("BOLLINGER_UPPER");
        upperBand.setColor(chartResources.getColor("BOLLINGER_UPPER_BAND_COLOR"));
        upperBand.setStrokeWidth(lineWidth);
        lowerBand = new LineDataset("BOLLINGER_LOWER");
        lowerBand.setColor(chartResources.getColor("BOLLINGER_LOWER_BAND_COLOR"));
        lowerBand.setStrokeWidth(lineWidth);

        upperBand2 = new LineDataset("BOLLINGER_UPPER");
        upperBand2.setColor(chartResources.getColor("BOLLINGER_UPPER_BAND2_COLOR"));
        upperBand2.setStrokeWidth(lineWidth);
        lowerBand2 = new LineDataset("BOLLINGER_LOWER");
        lowerBand2.setColor(chartResources.getColor("BOLLINGER_LOWER_BAND2_COLOR"));
        lowerBand2.setStrokeWidth(lineWidth);
        upperBand3 = new LineDataset("BOLLINGER_UPPER");
        upperBand3.setColor(chartResources.getColor("BOLLINGER_UPPER_BAND3_COLOR"));
        upperBand3.setStrokeWidth(lineWidth);
        lowerBand3 = new LineDataset("BOLLINGER_LOWER");
        lowerBand3.setColor(chartResources.getColor("BOLLINGER_LOWER_BAND3_COLOR"));
        lowerBand3.setStrokeWidth(lineWidth);

        // Depths come from resources; a disabled group's datasets are created but not passed to
        // setSeriesDepth.
        int sma_depth = chartResources.getInt("SMA_DEPTH");
        int upper_depth = chartResources.getInt("UPPER_DEPTH");
        int upper_depth2 = chartResources.getInt("UPPER_DEPTH2");
        int upper_depth3 = chartResources.getInt("UPPER_DEPTH3");
        int lower_depth = chartResources.getInt("LOWER_DEPTH");
        int lower_depth2 = chartResources.getInt("LOWER_DEPTH2");
        int lower_depth3 = chartResources.getInt("LOWER_DEPTH3");

        // Flags are read at configure time, so a group enabled afterwards is not passed to
        // setSeriesDepth until configure runs again.
        if (getSetting("BOLLINGER_SMA_ENABLED") > 0) {
            setSeriesDepth(sma_depth, sma);
        }
        if (getSetting("BOLLINGER_BAND1_ENABLED") > 0) {
            setSeriesDepth(upper_depth, upperBand);
            setSeriesDepth(lower_depth, lowerBand);
        }
        if (getSetting("BOLLINGER_BAND2_ENABLED") > 0) {
            setSeriesDepth(upper_depth2, upperBand2);
            setSeriesDepth(lower_depth2, lowerBand2);
        }
        if (getSetting("BOLLINGER_BAND3_ENABLED") > 0) {
            setSeriesDepth(upper_depth3, upperBand3);
            setSeriesDepth(lower_depth3, lowerBand3);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset timeDataset) {
        // Clearing first removes data from groups disabled since the last load, which updateBands
        // would not touch; the calculation then runs with signal 0.
        clearSeries();
        updateBands(timeDataset, 0);
    }

    @Override
    public void loadAt(AbstractTimeDataset paramDataset, int useSignal) {
        // No clearSeries call here: updateBands overwrites only the enabled groups, and the rest
        // keep their current items.
        updateBands(paramDataset, useSignal);
    }

    /**
     * Built on the first call only; later calls return the same list, so changes made to its
     * entries persist.
     */
    public List<LineStyle> getLines() {
        if (lines.isEmpty()) {
            lines.add(new LineStyle("BOLLINGER_MA_COLOR",
                chartResource.getString("BOLLINGER_MA_LINE_NAME"),
                chartResource.getColor("BOLLINGER_MA_COLOR")));
            lines.add(new LineStyle("BOLLINGER_UPPER_BAND_COLOR",
                chartResource.getString("BOLLINGER_UPPER_BAND_LINE_NAME"),
                chartResource.getColor("BOLLINGER_UPPER_BAND_COLOR")));
            lines.add(new LineStyle("BOLLINGER_LOWER_BAND_COLOR",
                chartResource.getString("BOLLINGER_LOWER_BAND_LINE_NAME"),
                chartResource.getColor("BOLLINGER_LOWER_BAND_COLOR")));
            lines.add(new LineStyle("BOLLINGER_UPPER_BAND2_COLOR",
                chartResource.getString("BOLLINGER_UPPER_BAND2_LINE_NAME"),
                chartResource.getColor("BOLLINGER_UPPER_BAND2_COLOR")));
            lines.add(new LineStyle("BOLLINGER_LOWER_BAND2_COLOR",
                chartResource.getString("BOLLINGER_LOWER_BAND2_LINE_NAME"),
                chartResource.getColor("BOLLINGER_LOWER_BAND2_COLOR")));
            lines.add(new LineStyle("BOLLINGER_UPPER_BAND3_COLOR",
                chartResource.getString("BOLLINGER_UPPER_BAND3_LINE_NAME"),
                chartResource.getColor("BOLLINGER_UPPER_BAND3_COLOR")));
            lines.add(new LineStyle("BOLLINGER_LOWER_BAND3_COLOR",
                chartResource.getString("BOLLINGER_LOWER_BAND3_LINE_NAME"),
                chartResource.getColor("BOLLINGER_LOWER_BAND3_COLOR")));
        }
        return lines;
    }

    /**
     * Read from the resources on each call.
     */
    public String getTitle() {
        return chartResource.getString("IND_NAME_BO");
    }

    /**
     * The first call builds the four parameters from the current settings, with min and max from
     * resources, and the three deviation entries share one range; later calls only refresh each
     * length from the settings and keep the same objects.
     */
    public List<IndicatorParameter> getParams() {
        if (params.isEmpty()) {
            params.add(new IndicatorParameter(chartResource.getString("BOLLINGER_LENGTH_NAME"),
                getSetting("BOLLINGER_LENGTH"),
                chartResource.getInt("BOLLINGER_LENGTH_MIN"),
                chartResource.getInt("BOLLINGER_LENGTH_MAX")));
            params.add(new IndicatorParameter(chartResource.getString("BOLLINGER_STD_DEV_NAME"),
                getSetting("BOLLINGER_STD_DEV"),
                chartResource.getInt("BOLLINGER_STD_DEV_MIN"),
                chartResource.getInt("BOLLINGER_STD_DEV_MAX")));
            params.add(new IndicatorParameter(chartResource.getString("BOLLINGER_STD_DEV_NAME2"),
                getSetting("BOLLINGER_STD_DEV2"),
                chartResource.getInt("BOLLINGER_STD_DEV_MIN"),
                chartResource.getInt("BOLLINGER_STD_DEV_MAX")));
            params.add(new IndicatorParameter(chartResource.getString("BOLLINGER_STD_DEV_NAME3"),
                getSetting("BOLLINGER_STD_DEV3"),
                chartResource.getInt("BOLLINGER_STD_DEV_MIN"),
                chartResource.getInt("BOLLINGER_STD_DEV_MAX")));
        } else {
            // Index order must match the build order above: 0 is the length and 1 to 3 the
            // deviation settings.
            params.get(0).setLength(getSetting("BOLLINGER_LENGTH"));
            params.get(1).setLength(getSetting("BOLLINGER_STD_DEV"));
            params.get(2).setLength(getSetting("BOLLINGER_STD_DEV2"));
            params.get(3).setLength(getSetting("BOLLINGER_STD_DEV3"));
        }
        return params;
    }

}
