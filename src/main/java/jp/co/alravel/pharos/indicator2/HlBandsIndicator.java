/*
 * Draws a high/low band overlay as three line series, holding the upper, lower and middle values
 * that DonchianChannel.donchianChannel returns from the candles for one look-back length.
 * configure must run before load or loadAt, because it creates the series, stores the resources it
 * is given, and applies colours, widths and depths. load clears the series and recomputes from
 * index 0, while loadAt recomputes from a given index. Both read HL_BANDS_LENGTH from the
 * ChartManager settings under IndicatorType.HL_BANDS at call time. The line-style and parameter
 * lists are built from the stored resources and kept for reuse.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.DonchianChannel;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * <pre>
 * HL_Bandsのインジケータクラス
 * </pre>
 *
 */
public class HlBandsIndicator extends AbstractSeries implements Indicator {

    // =======================
    // インスタンス変数
    // =======================
    /** 上限ライン */
    protected LineDataset highSeries;

    /** 下限ライン */
    protected LineDataset lowSeries;

    /** 中間ライン */
    protected LineDataset averageSeries;

    /** インジケータのパラメータです。 */
    private List<IndicatorParameter> parameters = new ArrayList<IndicatorParameter>();

    /** インジケータの描画スタイルです。 */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();

    /** 外部リソースです。 */
    private ChartResources chartResources;

    /**
     * Supplies the HL_BANDS settings read by readSetting.
     */
    private ChartManager chartManager;

    // =======================
    // コンストラクタ
    // =======================
    /**
     * <pre>
     * コンストラクタ。
     * </pre>
     *
     * @param chartResources 外部リソース
     * @param chartManager チャート管理クラス
     */
    public HlBandsIndicator(ChartResources chartResources, ChartManager chartManager) {
        // Kept until configure replaces it with the resources passed there.
        this.chartResources = chartResources;
        this.chartManager = chartManager;
    }

    // =======================
    // インスタンスメソッド
    // =======================

    /**
     * <pre>
     * 計算をおこないます。
     * </pre>
     *
     * @param dataset ローソク足データセット
     */
    private void calculate(AbstractTimeDataset dataset, int incrementFrom, int length) {
        // Every dataset item is cast to Candle for the channel calculation; a non-candle item
        // would throw ClassCastException.
        Candle[] candles = new Candle[dataset.getCount()];
        for (int i = 0; i < dataset.getCount(); i++) {
            candles[i] = (Candle) dataset.getItem(i);
        }

        // The length is passed in rather than read here, so the caller decides which setting value
        // the calculation uses.
        DonchianChannel.DonchianResult result = DonchianChannel.donchianChannel(candles, incrementFrom, length);

        // Without dates nothing is written, and the series keep their current points.
        if (result.date != null) {
            // Channel upper goes to the high series, lower to the low series and middle to the
            // average series, all keyed by the same dates.
            this.highSeries.setItemsFrom(result.date, result.upper);
            this.lowSeries.setItemsFrom(result.date, result.lower);
            this.averageSeries.setItemsFrom(result.date, result.middle);
        }
    }

    /**
     * Reads the current HL_BANDS value for the key on each call.
     */
    private int readSetting(String key) {
        return this.chartManager.getSetting().getTechnicalSettingValue(IndicatorType.HL_BANDS, key);
    }

    // =======================
    // Indicatorから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {

        IndicatorLegend legend = new IndicatorLegend();
        
        // The length is part of the indicator name, for example the name followed by "(20)" for a
        // length of 20, while each line label is its bare name.
        legend.setIndicatorName(this.getName() + "(" + this.getParameters().get(0).getLengthText() + ")");

        // Relies on getLineStyles returning high, low and average at indexes 0 to 2.
        legend.addColor(this.getLineStyles().get(0).getColor());
        legend.addLineName(this.getLineStyles().get(0).getName());

        legend.addColor(this.getLineStyles().get(1).getColor());
        legend.addLineName(this.getLineStyles().get(1).getName());

        legend.addColor(this.getLineStyles().get(2).getColor());
        legend.addLineName(this.getLineStyles().get(2).getName());

        return legend;
    }

    // =======================
    // AbstractSeriesから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public void configure(ChartResources chartResource) {
        // A null argument is rejected with a ChartResourceException wrapping an
        // IllegalAccessException before any field changes.
        if (chartResource == null) {
            throw new ChartResourceException(new IllegalAccessException(
                    "Null is not permitted. : 'chartResource'"));
        }
        // From here on, getName and getParameters read from these resources; line styles already
        // cached keep the values they were built with.
        this.chartResources = chartResource;

        // インスタンス変数の初期化
        this.highSeries = new LineDataset("HIGH_BAND");
        this.lowSeries = new LineDataset("LOW_BAND");
        this.averageSeries = new LineDataset("AVERAGE_BAND");

        // パラメータの読み込み
        this.readSetting("HL_BANDS_LENGTH");

        // 描画設定の設定
        this.highSeries.setColor(chartResource.getColor("HIGH_BAND_COLOR"));
        // Each band has its own width key, unlike lines that share one common width.
        this.highSeries.setStrokeWidth((float) chartResource.getDouble("HIGH_BAND_WIDTH"));
        this.lowSeries.setColor(chartResource.getColor("LOW_BAND_COLOR"));
        this.lowSeries.setStrokeWidth((float) chartResource.getDouble("LOW_BAND_WIDTH"));
        this.averageSeries.setColor(chartResource.getColor("AVERAGE_BAND_COLOR"));
        this.averageSeries.setStrokeWidth((float) chartResource.getDouble("AVERAGE_BAND_WIDTH"));

        int highDepth = chartResource.getInt("HIGH_BAND_DEPTH");
        int lowDepth = chartResource.getInt("LOW_BAND_DEPTH");
        int averageDepth = chartResource.getInt("AVERAGE_BAND_DEPTH");
        // Each band's drawing depth comes from its own resource key.
        this.setSeriesDepth(highDepth, this.highSeries);
        this.setSeriesDepth(lowDepth, this.lowSeries);
        this.setSeriesDepth(averageDepth, this.averageSeries);

    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset dataset) {

        // Clearing first makes the full recomputation from index 0 start from empty series.
        this.highSeries.clearItems();
        this.lowSeries.clearItems();
        this.averageSeries.clearItems();

        this.calculate(dataset, 0, this.readSetting("HL_BANDS_LENGTH"));
    }

    /** {@inheritDoc} */
    @Override
    public void loadAt(AbstractTimeDataset dataset, int startFrom) {
        // The length is read again, so a changed setting is used for the partial recomputation;
        // the series are not cleared first.
        this.calculate(dataset, startFrom, this.readSetting("HL_BANDS_LENGTH"));
    }

    // =======================
    // 公開メソッド
    // =======================
    /** 描画スタイルを返します。 */
    public List<LineStyle> getLineStyles() {

        // Styles are created once and cached, and each style's first argument is its colour key.
        if (this.lineStyles.isEmpty()) {
            this.lineStyles.add(new LineStyle("HIGH_BAND_COLOR", chartResources
                    .getString("HIGH_BAND_LINE_NAME"), chartResources.getColor("HIGH_BAND_COLOR")));
            this.lineStyles.add(new LineStyle("LOW_BAND_COLOR", chartResources
                    .getString("LOW_BAND_LINE_NAME"), chartResources.getColor("LOW_BAND_COLOR")));
            this.lineStyles.add(new LineStyle("AVERAGE_BAND_COLOR", chartResources
                    .getString("AVERAGE_BAND_LINE_NAME"), chartResources
                    .getColor("AVERAGE_BAND_COLOR")));
        }

        return this.lineStyles;
    }

    /** インジケータ名を返します。 */
    public String getName() {
        return this.chartResources.getString("IND_NAME_HL_BANDS");
    }

    /** インジケータのパラメータを返します。 */
    public List<IndicatorParameter> getParameters() {

        // The first call creates the single length parameter; later calls keep the same object and
        // only refresh its length from settings, so a caller holding the list sees the new value.
        if (this.parameters.isEmpty()) {
            this.parameters.add(new IndicatorParameter(this.chartResources
                    .getString("HL_BANDS_LENGTH_NAME"), this.readSetting("HL_BANDS_LENGTH"),
                    this.chartResources.getInt("HL_BANDS_LENGTH_MIN"), this.chartResources
                            .getInt("HL_BANDS_LENGTH_MAX")));
        } else {
            this.parameters.get(0).setLength(this.readSetting("HL_BANDS_LENGTH"));
        }

        return this.parameters;
    }
}
