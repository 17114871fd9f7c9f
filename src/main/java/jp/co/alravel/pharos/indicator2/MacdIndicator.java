/*
 * Computes MACD, signal and histogram series from a candle dataset. configure creates two line
 * series and a bar series and sets their depths; the signal line gets a depth only when its
 * setting is on. load clears the series and calculates from the start, and loadAt calculates from
 * an index. calculate passes the short, long and signal EMA lengths from settings to
 * MacdCalculator, then makes each histogram bar MACD minus signal. getLegend labels the lines with
 * the current lengths, which getParameters keeps in lists keyed by bar type.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.MacdCalculator;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.BarSeries;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.ValuePoint;

/**
 * MACDオブジェクト
 */
public class MacdIndicator extends AbstractIndicator implements Indicator {

    /** パラメータ */
    private Map<AbstractTimeDataset.Interval, List<IndicatorParameter>> parameterCache;

    /** MACD */
    private LineDataset macdSeries;
    /** シグナル */
    private LineDataset signalSeries;
    /** ヒストグラム */
    private BarSeries histogramSeries;

    /** 線パターン */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();

    /**
     * Read on every readSetting call and also supplies the current bar type to getParameters.
     */
    private ChartManager settings;
    private ChartResources chartSettings;

    /**
     * ヒストグラム値配列
     */
    private List<ValuePoint> histogramValues = new ArrayList<ValuePoint>();

    /**
     * コンストラクタ
     */
    public MacdIndicator(ChartResources chartSettings, ChartManager settings) {
        this.chartSettings = chartSettings;
        this.settings = settings;
    }

    /* privateメソッド */
    /**
     * データセットをクリアします
     */
    private void clearSeries() {
        // The series are created in configure, so this depends on configure having run.
        macdSeries.clearItems();
        signalSeries.clearItems();
        histogramSeries.clearItems();
    }

    /**
     * MACDの計算を開始します。
     *
     * @param dataset ローソクデータセット
     * @param index 開始index
     */
    private void calculate(AbstractTimeDataset dataset, int index) {
        // 配列に詰める
        Candle[] prices = new Candle[dataset.getItemCount()];
        for (int i = 0; i < dataset.getItemCount(); i++) {
            // Items are cast to Candle, so every dataset item must be one.
            prices[i] = ((Candle) dataset.getItem(i));
        }

        // MACDの計算
        MacdCalculator.MacdResult result =
            MacdCalculator.calculate(prices, index,
                readSetting("MACD_SHORT_EMA_LENGTH"),
                readSetting("MACD_LONG_EMA_LENGTH"),
                readSetting("MACD_SIGNAL_EMA_LENGTH"));
        // A null date means no result, and all three series are left untouched.
        if (result.date != null) {

            macdSeries.setItemsFrom(result.date, result.macdValues);
            // The signal line is filled only when its setting is above zero, but the histogram
            // below is built from the signal values either way.
            if (readSetting("MACD_SIGNAL_ENABLED") > 0) {
                signalSeries.setItemsFrom(result.date, result.signalValues);
            }

            // ヒストグラムのデータ作成
            histogramValues.clear();
            // The shared histogram list has just been cleared and is refilled with one bar per
            // MACD point. signalValues must have at least as many entries as macdValues, or get(i)
            // throws IndexOutOfBoundsException.
            for (int i = 0; i < result.macdValues.size(); i++) {

                ValuePoint mac = result.macdValues.get(i);
                ValuePoint sig = result.signalValues.get(i);

                // For example, MACD 1.5 and signal 1.2 give a bar of 0.3.
                histogramValues.add(new ValuePoint(mac.value - sig.value));
            }

            // ヒストグラムデータをセットする
            histogramSeries.addItems(result.date, histogramValues);
        }
    }

    /**
     * テクニカル設定値を取得する
     * 
     * @param prop 設定キー
     * @return 設定値
     */
    private int readSetting(String prop) {
        // Every key is looked up under IndicatorType.MACD.
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.MACD, prop);
    }


    /* publicメソッド */
    @Override
    public IndicatorLegend getLegend() {

        // Two entries. The MACD line is labelled with the short and long lengths, such as "(12,
        // 26)", and the signal line with its own length; getLineStyles and getParameters are read
        // by index.
        IndicatorLegend legend = new IndicatorLegend();

        legend.setIndicatorName(getName());

        // MACD
        legend.addColor(getLineStyles().get(0).getColor());
        legend.addLineName(chartSettings.getString("LINE_NAME_MACD_MACD")
            + "(" + getParameters().get(0).getLengthText()
            + ", " + getParameters().get(1).getLengthText() + ")");

        // シグナル
        legend.addColor(getLineStyles().get(1).getColor());
        legend.addLineName(chartSettings.getString("LINE_NAME_MACD_SIGNAL")
            + "(" + getParameters().get(2).getLengthText() + ")");

        return legend;
    }

    @Override
    public void configure(ChartResources kara) {

        // float
        float lw = (float) kara.getDouble("COMMON_LINE_WIDTH");

        // macd
        macdSeries = new LineDataset("MACD_MACD");
        macdSeries.setColor(kara.getColor("MACD_MACD_COLOR"));
        macdSeries.setStrokeWidth(lw);

        // signal
        signalSeries = new LineDataset("MACD_SIGNAL");
        signalSeries.setColor(kara.getColor("MACD_SIGNAL_COLOR"));
        signalSeries.setStrokeWidth(lw);
        // Depths are fixed: 1 for MACD, 2 for signal, 3 for the histogram.
        setSeriesDepth(1, macdSeries);

        // The signal series gets a depth only when enabled; otherwise it is created but not given
        // a depth.
        if (readSetting("MACD_SIGNAL_ENABLED") > 0) {
            setSeriesDepth(2, signalSeries);
        }

        // ヒストグラム
        histogramSeries = new BarSeries("volume");
        histogramSeries.setPositiveColor(kara.getColor("MACD_OSCI_UPPER_COLOR"));
        histogramSeries.setNegativeColor(kara.getColor("MACD_OSCI_LOWER_COLOR"));
        // Each bar takes its width from the candlestick box width setting.
        histogramSeries.setBarWidth((float) kara.getDouble("CANDLESTICK_BOX_WIDTH"));
        setSeriesDepth(3, histogramSeries);

    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        // Clears all three series before calculating from index 0.
        clearSeries();
        calculate(dataset, 0);
    }

    @Override
    public void loadAt(AbstractTimeDataset dataset, int index) {
        // Recalculates from index without clearing first.
        calculate(dataset, index);
    }

    public List<LineStyle> getLineStyles() {
        // Built once, in the order MACD then signal; later calls return the same list.
        if (lineStyles.isEmpty()) {
            // MACD
            lineStyles.add(new LineStyle("MACD_MACD_COLOR",
                // 名前
                chartSettings.getString("MACD_MACD_LINE_NAME"),
                // 色
                chartSettings.getColor("MACD_MACD_COLOR")));

            // シグナル
            lineStyles.add(new LineStyle("MACD_SIGNAL_COLOR",
                // 名前
                chartSettings.getString("MACD_SIGNAL_LINE_NAME"),
                // 色
                chartSettings.getColor("MACD_SIGNAL_COLOR")));
        }
        return lineStyles;
    }

    public String getName() {
        return chartSettings.getString("IND_NAME_MACD");
    }

    /**
     * Looks up the list for the current bar type from ChartManager, creating the map on first use.
     */
    public List<IndicatorParameter> getParameters() {
        // 期間ごとのパラメータMap
        if (parameterCache == null) {
            // パラメータ保持Map
            parameterCache = new HashMap<AbstractTimeDataset.Interval, List<IndicatorParameter>>();
        }

        // 現在の足種のリストを取得
        List<IndicatorParameter> params = parameterCache.get(settings.getSetting().getBarType());

        // リストがない場合生成する
        if (params == null) {
            // When the bar type has no entry, a new empty list is made here and filled by the
            // branch below.
            params = new ArrayList<IndicatorParameter>();
        }

        // An empty list gets three parameters in the order short EMA, long EMA, signal; a filled
        // list only has its lengths refreshed from settings.
        if (params.isEmpty()) {
            // 短期EMA
            params.add(new IndicatorParameter(chartSettings.getString("MACD_SHORT_EMA_NAME"),
                readSetting("MACD_SHORT_EMA_LENGTH"), 
                chartSettings.getInt("MACD_SHORT_EMA_LENGTH_MIN"),
                chartSettings.getInt("MACD_SHORT_EMA_LENGTH_MAX")));
            
            // 長期EMA
            params.add(new IndicatorParameter(chartSettings.getString("MACD_LONG_EMA_NAME"),
                readSetting("MACD_LONG_EMA_LENGTH"), 
                chartSettings.getInt("MACD_LONG_EMA_LENGTH_MIN"),
                chartSettings.getInt("MACD_LONG_EMA_LENGTH_MAX")));

            // シグナル期間
            params.add(new IndicatorParameter(chartSettings.getString("MACD_SIGNAL_EMA_NAME"),
                readSetting("MACD_SIGNAL_EMA_LENGTH"),
                chartSettings.getInt("MACD_SIGNAL_LENGTH_MIN"),
                chartSettings.getInt("MACD_SIGNAL_LENGTH_MAX")));

        } else {
            // 短期EMA
            params.get(0).setLength(readSetting("MACD_SHORT_EMA_LENGTH"));
            // 長期EMA
            params.get(1).setLength(readSetting("MACD_LONG_EMA_LENGTH"));
            // シグナル期間
            params.get(2).setLength(readSetting("MACD_SIGNAL_EMA_LENGTH"));
        }
        return params;
    }
}
