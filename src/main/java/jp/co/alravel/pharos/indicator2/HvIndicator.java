/*
 * Plots one historical volatility line from the candles with
 * HistoricalVolatility.calculateVolatility, using the HV_LENGTH setting read under
 * IndicatorType.HV at each calculation. configure must run first to create the series. load clears
 * the series and recomputes everything from index 0, while loadAt recomputes from a given index
 * without clearing. The legend, the line style and the single length parameter come from the
 * constructor's resources. The style list is built once, and the parameter is refreshed from
 * settings on each request.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.HistoricalVolatility;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * <pre>
 * ボラティリティのインジケータクラス。
 * </pre>
 *
 */
public class HvIndicator extends AbstractSeries implements Indicator {

    // =======================
    // インスタンス変数
    // =======================
    /** ボラティリティライン */
    private LineDataset hvSeries;

    /** インジケータのパラメータです。 */
    private List<IndicatorParameter> parameters = new ArrayList<IndicatorParameter>();

    /** インジケータの描画スタイルです。 */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();

    /** 外部リソースです。 */
    private ChartResources chartResources;

    /**
     * Gives access to the HV settings used by readSetting.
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
    public HvIndicator(ChartResources chartResources, ChartManager chartManager) {
        // These resources serve the name, style, legend label and parameter limits.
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
        // There is only one series, so this resets all drawn data.
        this.hvSeries.clearItems();
    }

    /**
     * <pre>
     * 計算をおこないます。
     * </pre>
     *
     * @param dataset ローソク足データセット
     * @param incrementFrom 計算を開始するインクリメントです。
     */
    @SuppressWarnings("boxing")
    private void calculate(AbstractTimeDataset dataset, int incrementFrom) {
        // The cast assumes every dataset item is a Candle.
        Candle[] candles = new Candle[dataset.getCount()];
        for (int i = 0; i < dataset.getCount(); i++) {
            candles[i] = (Candle) dataset.getItem(i);
        }

        // The period is read fresh from settings, so a changed value applies on the next
        // calculation.
        HistoricalVolatility.VolatilityResult result = HistoricalVolatility.calculateVolatility(candles, incrementFrom,
                readSetting("HV_LENGTH"));

        // A null date array skips the update and leaves the series as it was.
        if (result.date != null) {
            this.hvSeries.setItemsFrom(result.date, result.volatilities);
        }
    }

    private int readSetting(String key) {
        // Reads under IndicatorType.HV, separately from the HV2 values read by Hv2Indicator.
        return this.chartManager.getSetting().getTechnicalSettingValue(IndicatorType.HV, key);
    }

    // =======================
    // Indicatorから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {

        IndicatorLegend legend = new IndicatorLegend();

        String lengthStr;

        legend.setIndicatorName(this.getName());
        legend.addColor(this.getLineStyles().get(0).getColor());

        // The label is the HV_LENGTH_NAME resource string followed by the length text, for example
        // "(20)" for 20.
        lengthStr = this.getParameters().get(0).getLengthText();
        legend.addLineName(this.chartResources.getString("HV_LENGTH_NAME") + "(" + lengthStr + ")");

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
        // Depth is fixed at 1.
        setSeriesDepth(1, this.hvSeries);
    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset dataset) {
        // Empties the series before the full recomputation from index 0.
        this.clearSeries();
        this.calculate(dataset, 0);
    }

    /** {@inheritDoc} */
    @Override
    public void loadAt(AbstractTimeDataset dataset, int startFrom) {
        // Only the range from startFrom is recomputed, without clearing.
        this.calculate(dataset, startFrom);
    }

    // =======================
    // 公開メソッド
    // =======================
    /** 描画スタイルを返します。 */
    public List<LineStyle> getLineStyles() {

        // The style is created once and cached for later calls.
        if (this.lineStyles.isEmpty()) {
            this.lineStyles.add(new LineStyle("HV_COLOR", chartResources
                    .getString("HV_LINE_NAME"), chartResources.getColor("HV_COLOR")));
        }

        return this.lineStyles;
    }

    /** インジケータ名を返します。 */
    public String getName() {
        return this.chartResources.getString("IND_NAME_HV");
    }

    /** インジケータのパラメータを返します。 */
    public List<IndicatorParameter> getParameters() {

        // The first call creates the parameter; later calls only reset its length, so the same
        // list and object are returned.
        if (this.parameters.isEmpty()) {
            this.parameters.add(new IndicatorParameter(this.chartResources
                    .getString("HV_LENGTH_NAME"), this.readSetting("HV_LENGTH"),
                    this.chartResources.getInt("HV_LENGTH_MIN"), this.chartResources
                            .getInt("HV_LENGTH_MAX")));
        } else {
            parameters.get(0).setLength(this.readSetting("HV_LENGTH"));
        }

        return this.parameters;
    }
}
