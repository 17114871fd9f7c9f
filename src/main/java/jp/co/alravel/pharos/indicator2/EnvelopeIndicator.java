/*
 * Builds an envelope overlay made of three line series: a moving average, an upper bound and a
 * lower bound, all computed from candles by Envelope.calculateEnvelope. configure must run first,
 * because it creates the three LineDataset fields and reads the deviation divisor. load then
 * clears the series and recomputes from index 0, while loadAt recomputes from a given index
 * without clearing. The period and both deviations are read from ChartManager's settings under
 * IndicatorType.ENVELOPE on every calculation. The same divisor, deviationRate, scales the
 * deviations both for the calculation and for the legend's percent text.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.Envelope;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * <pre>
 * エンベロープのインジケータクラス。
 * </pre>
 *
 */
public class EnvelopeIndicator extends AbstractSeries implements Indicator {

    // =======================
    // インスタンス変数
    // =======================
    /** 移動平均ライン */
    protected LineDataset maSeries;

    /** 上限ライン */
    protected LineDataset upperSeries;

    /** 下限ライン */
    protected LineDataset lowerSeries;

    /** インジケータのパラメータです。 */
    private List<IndicatorParameter> parameters = new ArrayList<IndicatorParameter>();

    /** インジケータの描画スタイルです。 */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();

    /** 乖離率 */
    private double deviationRate = 100;

    /** 外部リソースです。 */
    private ChartResources chartResources;

    /**
     * Source of the technical settings read by readSetting; it is set only in the constructor.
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
    public EnvelopeIndicator(ChartResources chartResources, ChartManager chartManager) {
        // These resources supply names, colours and parameter limits to getName, getLineStyles and
        // getParameters; configure receives its own resources argument and does not replace this
        // field.
        this.chartResources = chartResources;
        this.chartManager = chartManager;
    }

    // =======================
    // インスタンスメソッド
    // =======================
    /**
     * <pre>
     * 描画スタイルを追加します。
     * </pre>
     * @param nameKey 名前
     * @param colorKey 色
     */
    private void addLineStyle(String nameKey, String colorKey) {
        // Styles are stored in call order, and getLegend reads them by index 0 to 2, so the order
        // in getLineStyles matters.
        this.lineStyles.add(this.createLineStyle(nameKey, colorKey));
    }

    /**
     * <pre>
     * パラメータを追加します。
     * </pre>
     * @param nameKey 名前
     * @param lengthKey テクニカル系テーブルのキー
     * @param minKey 下限
     * @param maxKey 上限
     */
    private void addParameter(String nameKey, String lengthKey, String minKey, String maxKey) {
        IndicatorParameter parameter = this.createParameter(nameKey, lengthKey, minKey, 
                                                            maxKey);
        this.parameters.add(parameter);
    }

    /**
     * <pre>
     * 計算をおこないます。
     * </pre>
     * @param dataset ローソク足データセット
     * @param incrementFrom 計算を開始するインクリメントです。
     */
    private void calculate(AbstractTimeDataset dataset, int incrementFrom) {
        // The calculation works on a Candle array, so every dataset item is copied in; the cast
        // assumes each item is a Candle and would throw ClassCastException otherwise.
        Candle[] candles = new Candle[dataset.getCount()];
        for (int i = 0; i < dataset.getCount(); i++) {
            candles[i] = (Candle) dataset.getItem(i);
        }

        // Deviation settings are integers divided by deviationRate in floating point: with the
        // default rate 100 an upper setting of 5 becomes 0.05, and with a resource rate of 1000 a
        // setting of 25 becomes 0.025; the period is passed unchanged and incrementFrom sets where
        // computation begins.
        Envelope.EnvelopeResult result = Envelope
                                    .calculateEnvelope(candles, incrementFrom,
                                                       this.readSetting("ENVELOPE_LENGTH"), 
                                                       (double) this.readSetting("ENVELOPE_UPPER_DEVIATION") / this.deviationRate, 
                                                       (double) this.readSetting("ENVELOPE_LOWER_DEVIATION") / this.deviationRate);

        // A null date array means no result; the three series then keep whatever they already
        // held, which after load is nothing because load clears them first.
        if (result.date != null) {
            // All three series are written from the same date array, so their points stay aligned
            // in time.
            this.maSeries.setItemsFrom(result.date, result.middle);
            this.upperSeries.setItemsFrom(result.date, result.upper);
            this.lowerSeries.setItemsFrom(result.date, result.lower);
        }
    }

    /**
     * Reads the current value for the key under IndicatorType.ENVELOPE on each call, so a changed
     * setting is picked up by the next calculate, legend or parameter request.
     */
    private int readSetting(String key) {
        return this.chartManager.getSetting().getTechnicalSettingValue(IndicatorType.ENVELOPE, key);
    }

    /**
     * <pre>
     * 描画スタイルを作成します。
     * </pre>
     * @param nameKey 名前
     * @param colorKey 色
     * @return 描画スタイル
     */
    private LineStyle createLineStyle(String nameKey, String colorKey) {

        // The colour key is also passed as the style's first argument, tying each style to the
        // same key configure uses for that series' colour.
        String name = this.chartResources.getString(nameKey);
        int color = this.chartResources.getColor(colorKey);
        return new LineStyle(colorKey, name, color);
    }

    /**
     * <pre>
     * インジケータのパラメータを作成します。
     * </pre>
     * @param nameKey 名前
     * @param lengthKey テクニカル系テーブルのキー
     * @param minKey 下限
     * @param maxKey 上限
     * @return インジケータのパラメータ
     */
    private IndicatorParameter createParameter(String nameKey, String lengthKey, String minKey, 
                                               String maxKey) {
        String name = this.chartResources.getString(nameKey);
        // Only the length comes from chart settings and so reflects the current value; the display
        // name and the min and max bounds come from resources.
        int length = this.readSetting(lengthKey);
        int min = this.chartResources.getInt(minKey);
        int max = this.chartResources.getInt(maxKey);

        return new IndicatorParameter(name, length, min, max);
    }

    // =======================
    // Indicatorから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {

        // Expects three line styles and three parameters in MA, upper, lower order, as
        // getLineStyles and getParameters build them; fewer entries would throw
        // IndexOutOfBoundsException.
        IndicatorLegend legend = new IndicatorLegend();

        String lengthStr;
        double dispValue;
        
        legend.setIndicatorName(this.getName());

        legend.addColor(this.getLineStyles().get(0).getColor());
        lengthStr = this.getParameters().get(0).getLengthText();
        // With a period of 25 the label is the MA line name followed by "(25)", using the
        // parameter's own length text.
        legend.addLineName(this.getLineStyles().get(0).getName() + "(" + lengthStr + ")");

        legend.addColor(this.getLineStyles().get(1).getColor());
        // Converts the stored deviation back to percent: a setting of 5 with rate 100 gives 5 *
        // 100.0 / 100 = 5.0, shown as "(+5.0%)"; with rate 1000 a setting of 25 shows 2.5.
        dispValue = this.getParameters().get(1).getLength() * 100.0 / deviationRate;
        legend.addLineName(this.getLineStyles().get(1).getName() + "(+" + dispValue + "%)");

        legend.addColor(this.getLineStyles().get(2).getColor());
        dispValue = this.getParameters().get(2).getLength() * 100.0 / deviationRate;
        // The minus sign comes only from this label text; the number is the same setting-over-rate
        // quotient that calculate passes, expressed in percent.
        legend.addLineName(this.getLineStyles().get(2).getName() + "(-" + dispValue + "%)");
        
        return legend;
    }
    

    // =======================
    // AbstractSeriesから実装するメソッド
    // =======================
    /** {@inheritDoc} */
    @Override
    public void configure(ChartResources chartResource) {
        // One width, read from COMMON_LINE_WIDTH, is applied to all three lines.
        float lineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

        // If the lookup throws ChartResourceException, the rate falls back to 100, so deviation
        // settings are then read as whole percents.
        try {
            this.deviationRate = chartResource.getDouble("ENVELOPE_DEVIATION_RATE");
        } catch (ChartResourceException ignore) {
            this.deviationRate = 100;
        }

        // The series are recreated here, so calling configure again discards any points already
        // computed; load and loadAt dereference these fields and need configure to have run.
        this.maSeries = new LineDataset("MA");
        this.maSeries.setColor(chartResource.getColor("ENVELOPE_LINE_COLOR_MA"));
        this.maSeries.setStrokeWidth(lineWidth);
        // Each line's drawing depth comes from its own resource key.
        this.setSeriesDepth(chartResource.getInt("ENVELOPE_LINE_DEPTH_MA"), this.maSeries);

        this.upperSeries = new LineDataset("UpperBound");
        this.upperSeries.setColor(chartResource.getColor("ENVELOPE_LINE_COLOR_UPPER_BOUND"));
        this.upperSeries.setStrokeWidth(lineWidth);
        this.setSeriesDepth(chartResource.getInt("ENVELOPE_LINE_DEPTH_UPPER_BOUND"), this.upperSeries);

        this.lowerSeries = new LineDataset("LowerBound");
        this.lowerSeries.setColor(chartResource.getColor("ENVELOPE_LINE_COLOR_LOWER_BOUND"));
        this.lowerSeries.setStrokeWidth(lineWidth);
        this.setSeriesDepth(chartResource.getInt("ENVELOPE_LINE_DEPTH_LOWER_BOUND"), this.lowerSeries);
    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset dataset) {

        // Clearing before recomputing from index 0 keeps points from an earlier dataset out of the
        // result.
        this.maSeries.clearItems();
        this.upperSeries.clearItems();
        this.lowerSeries.clearItems();
        this.calculate(dataset, 0);
    }

    /** {@inheritDoc} */
    @Override
    public void loadAt(AbstractTimeDataset dataset, int startFrom) {
        // The series are not cleared here; the range computed from startFrom is written onto them
        // through setItemsFrom.
        this.calculate(dataset, startFrom);
    }

    // =======================
    // 公開メソッド
    // =======================
    /** 描画スタイルを返します。 */
    public List<LineStyle> getLineStyles() {

        // Styles are built on the first call and then cached, so later calls return the same list
        // without rereading resources.
        if (this.lineStyles.isEmpty()) {
            this.addLineStyle("ENVELOPE_LINE_NAME_MA", "ENVELOPE_LINE_COLOR_MA");
            this.addLineStyle("ENVELOPE_LINE_NAME_UPPER_BOUND", "ENVELOPE_LINE_COLOR_UPPER_BOUND");
            this.addLineStyle("ENVELOPE_LINE_NAME_LOWER_BOUND", "ENVELOPE_LINE_COLOR_LOWER_BOUND");
        }

        return lineStyles;
    }

    /** インジケータ名を返します。 */
    public String getName() {
        // The name is looked up from the constructor's resources on every call.
        return this.chartResources.getString("IND_NAME_ENVELOPE");
    }

    /** インジケータのパラメータを返します。 */
    public List<IndicatorParameter> getParameters() {
        // Rebuilt on every call. Each call returns a new list that reads the current
        // settings.
        this.parameters = new ArrayList<IndicatorParameter>();
        // The list has just been replaced, so this branch runs on every call and adds period,
        // upper deviation and lower deviation in the order getLegend indexes them.
        if (this.parameters.isEmpty()) {
            this.addParameter("ENVELOPE_LENGTH_NAME", "ENVELOPE_LENGTH", "ENVELOPE_LENGTH_MIN", 
                              "ENVELOPE_LENGTH_MAX");
            this.addParameter("ENVELOPE_UPPER_DEVIATION_NAME", "ENVELOPE_UPPER_DEVIATION", 
                              "ENVELOPE_UPPER_DEVIATION_MIN", "ENVELOPE_UPPER_DEVIATION_MAX");
            this.addParameter("ENVELOPE_LOWER_DEVIATION_NAME", "ENVELOPE_LOWER_DEVIATION", 
                              "ENVELOPE_LOWER_DEVIATION_MIN", "ENVELOPE_LOWER_DEVIATION_MAX");
        }

        // Each call returns a new list, so changes made to a list returned earlier are not seen by
        // later calls.
        return parameters;
    }
}
