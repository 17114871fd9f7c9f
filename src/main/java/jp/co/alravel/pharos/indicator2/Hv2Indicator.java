/*
 * Plots one scaled volatility line computed by
 * HistoricalVolatilityScaled.calculateScaledVolatility from the candles. It uses two settings,
 * HV_LENGTH and HV_TOTAL_LENGTH, read under IndicatorType.HV2 at each calculation. configure must
 * run first because it creates the series; load clears it and recomputes from index 0, while
 * loadAt recomputes from a given index. The legend shows both lengths. The two parameters are
 * created once and then refreshed from settings on each getParameters call.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.HistoricalVolatility;
import jp.co.alravel.pharos.indicator.HistoricalVolatilityScaled;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * <pre>
 * カスタムボラティリティのインジケータクラス。
 * </pre>
 *
 */
public class Hv2Indicator extends AbstractSeries implements Indicator {

    // =======================
    // インスタンス変数
    // =======================
    /** ボラティリティライン */
    protected LineDataset hvSeries;

    /** インジケータのパラメータです。 */
    private List<IndicatorParameter> parameters = new ArrayList<IndicatorParameter>();

    /** インジケータの描画スタイルです。 */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();

    /** 外部リソースです。 */
    private ChartResources chartResources;

    /**
     * Source of the HV2 settings read by readSetting.
     */
    private ChartManager chartManager;

    // =======================
    // コンストラクタ
    // =======================
    /**
     * <pre>
     * コンストラクタ。
     * </pre>
     * @param chartResources 外部リソース
     * @param chartManager チャート管理クラス
     */
    public Hv2Indicator(ChartResources chartResources, ChartManager chartManager) {
        // These resources supply names, colours and limits for the legend, the line style and the
        // parameters.
        this.chartResources = chartResources;
        this.chartManager = chartManager;
    }

    // =======================
    // インスタンスメソッド
    // =======================

    /**
     * <pre>
     * すべてのデータを初期化する。
     * </pre>
     */
    private void clearSeries() {
        // Empties the only series before a full reload.
        this.hvSeries.clearItems();
    }

    // =======================
    // Indicatorから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {

        IndicatorLegend legend = new IndicatorLegend();

        legend.setIndicatorName(this.getName());
        // Index 0 is the one style that getLineStyles creates.
        legend.addColor(this.getLineStyles().get(0).getColor());

        // Parameter 0 is the period and parameter 1 the total length, the order in which
        // getParameters adds them; with 10 and 100 the label is the line name followed by "(10,
        // 100)".
        IndicatorParameter length = this.getParameters().get(0);
        IndicatorParameter totalLength = this.getParameters().get(1);
        legend.addLineName(this.chartResources.getString("HV_LINE_NAME") + "("
                + length.getLengthText() + ", " + totalLength.getLengthText() + ")");

        return legend;
    }

    // =======================
    // AbstractSeriesから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public void configure(ChartResources chartResource) {
        float lineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

        this.hvSeries = new LineDataset("HV");
        this.hvSeries.setColor(chartResource.getColor("HV_COLOR"));
        this.hvSeries.setStrokeWidth(lineWidth);
        // Depth is fixed at 1 rather than read from resources.
        setSeriesDepth(1, this.hvSeries);
    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset dataset) {
        // Clears, then computes from 0, so no points from a previous dataset remain.
        this.clearSeries();
        this.calculate(dataset, 0);
    }

    /** {@inheritDoc} */
    @Override
    public void loadAt(AbstractTimeDataset dataset, int startFrom) {
        // Recomputes from startFrom without clearing the series.
        this.calculate(dataset, startFrom);
    }

    // =======================
    // 公開メソッド
    // =======================
    /**
     * <pre>
     * 計算をおこないます。
     * </pre>
     *
     * @param dataset ローソク足データセット
     * @param incrementFrom 計算を開始するインクリメントです。
     */
    @SuppressWarnings("boxing")
    protected void calculate(AbstractTimeDataset dataset, int incrementFrom) {
        // The cast assumes each dataset item is a Candle.
        Candle[] candles = new Candle[dataset.getCount()];
        for (int i = 0; i < dataset.getCount(); i++) {
            candles[i] = (Candle) dataset.getItem(i);
        }

        // The result has the plain HistoricalVolatility result type, and both lengths are read
        // from settings at call time.
        HistoricalVolatility.VolatilityResult result = HistoricalVolatilityScaled.calculateScaledVolatility(candles,
                incrementFrom, readSetting("HV_LENGTH"), readSetting("HV_TOTAL_LENGTH"));

        // Null dates leave the series unchanged.
        if (result.date != null) {
            this.hvSeries.setItemsFrom(result.date, result.volatilities);
        }
    }

    /** 描画スタイルを返します。 */
    public List<LineStyle> getLineStyles() {

        // The style is built once and cached, using HV_COLOR both as its key and for its colour.
        if (this.lineStyles.isEmpty()) {
            LineStyle lineStyle = new LineStyle("HV_COLOR", chartResources
                    .getString("HV_LINE_NAME"), chartResources.getColor("HV_COLOR"));
            this.lineStyles.add(lineStyle);
        }

        return this.lineStyles;
    }

    /**
     * Being protected and final, it can be called by subclasses but not overridden; it reads under
     * HV2, so these values are kept apart from HvIndicator's even though the key names match.
     */
    protected final int readSetting(String key) {
        return this.chartManager.getSetting().getTechnicalSettingValue(IndicatorType.HV2, key);
    }

    /** インジケータ名を返します。 */
    public String getName() {
        // Reads the same name key that HvIndicator uses.
        return this.chartResources.getString("IND_NAME_HV");
    }

    /** インジケータのパラメータを返します。 */
    public List<IndicatorParameter> getParameters() {
        // The first call creates both parameters in period, then total-length order; later calls
        // update the same objects, so the returned list stays the same instance.
        if (parameters.isEmpty()) {
            // 足数
            IndicatorParameter length = new IndicatorParameter(this.chartResources
                    .getString("HV_LENGTH_NAME"), readSetting("HV_LENGTH"),
                    this.chartResources.getInt("HV_LENGTH_MIN"), this.chartResources
                            .getInt("HV_LENGTH_MAX"));
            this.parameters.add(length);

            // 合計足数
            IndicatorParameter totalLength = new IndicatorParameter(this.chartResources
                    .getString("HV_TOTAL_LENGTH_NAME"), readSetting("HV_TOTAL_LENGTH"),
                    this.chartResources.getInt("HV_TOTAL_LENGTH_MIN"), this.chartResources
                            .getInt("HV_TOTAL_LENGTH_MAX"));
            this.parameters.add(totalLength);
        } else {
            // 足数
            parameters.get(0).setLength(this.readSetting("HV_LENGTH"));
            // 合計足数
            parameters.get(1).setLength(this.readSetting("HV_TOTAL_LENGTH"));
        }

        return this.parameters;
    }
}
