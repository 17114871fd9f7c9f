/*
 * Turns a candle dataset into the four Ichimoku chart series: the conversion, base and lagging
 * lines, plus a two-line cloud. configure must run first, because it creates the series and
 * applies colours, widths and depths from resources. After that, load clears the series and
 * recalculates from the start, while loadAt recalculates from a given index without clearing.
 * calculate pads the candles with 25 placeholder bars and hands them, with three period lengths
 * read from ChartManager, to IchimokuCalculator, then copies the output into the series. getLegend
 * builds its colours and labels from the lazily built line styles and parameters.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.IchimokuCalculator;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.RangeSeries;

/**
 * 一目均衡表オブジェクト
 */
public class IchimokuIndicator extends AbstractSeries implements Indicator {

    /** 転換線 */
    protected LineDataset conversionSeries;
    /** 基準線 */
    protected LineDataset baseSeries;
    /** 遅行線 */
    protected LineDataset slowSpanSeries;
    /** 雲 */
    protected RangeSeries earlySpanSeries;

    /** 計算結果 */
    private CandleModel[] results;

    /** 線パターン */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();
    /** インジケータのパラメータ */
    private List<IndicatorParameter> parameters = new ArrayList<IndicatorParameter>();

    /**
     * Source of the technical settings. readSetting reads it afresh on every call, so changed
     * period lengths apply on the next calculation.
     */
    private ChartManager settings;
    /**
     * Resource lookup for the names, colours and min/max limits used by the legend, line styles
     * and parameters.
     */
    private ChartResources chartSettings;

    /**
     * コンストラクタ
     */
    public IchimokuIndicator(ChartResources chartSettings, ChartManager settings) {
        this.chartSettings = chartSettings;
        this.settings = settings;
    }

    /* privateメソッド */
    /**
     * データセットをクリアします
     */
    private void clearSeries() {
        // All four series are created in configure, so calling this before configure throws a
        // NullPointerException.
        conversionSeries.clearItems();
        baseSeries.clearItems();
        slowSpanSeries.clearItems();
        earlySpanSeries.clearItems();
    }

    /**
     * 計算を開始する。
     *
     * @param dataset ローソクデータセット
     * @param index 開始index
     */
    private void calculate(AbstractTimeDataset dataset, int index) {

        int dataCount1 = dataset.getItemCount();
        // Leaves room for 25 bars after the last real candle. For example, 100 candles give an
        // array of 125, where indices 100 to 124 are placeholders.
        int dataCount2 = dataCount1 + 25;
        // 配列に詰める（先行スパン用に25本分の空ローソクを末尾に追加）
        CandleModel[] prices = new CandleModel[dataCount2];
        for (int i = 0; i < dataCount1; i++) {
            // Each item is cast to CandleModel, so a dataset holding any other item type throws
            // ClassCastException here.
            prices[i] = (CandleModel) dataset.getItem(i);
        }
        for (int i = dataCount1; i < dataCount2; i++) {
            // Each placeholder gets the current time, positive infinity for all four prices and
            // zero volume.
            prices[i] = new CandleModel(new Date(), Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                    Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0);
        }

        IchimokuCalculator.IchimokuResult result;

        // The three lengths go in this order: conversion, base, then span-2 period. index is
        // passed through as the start position for the calculator.
        result = IchimokuCalculator.calculate(prices, index,
                readSetting("ICHIMOKU_TENKAN_LENGTH"), readSetting("ICHIMOKU_KIJUN_LENGTH"),
                readSetting("ICHIMOKU_SENKOU_SPAN2_LENGTH"));

        // A null date means no output, and then the series and results keep whatever they held
        // before.
        if (result.date != null) {

            // The cloud is shifted by the base length minus one; with a base length of 26 the
            // shift is 25.
            earlySpanSeries.setXShift(readSetting("ICHIMOKU_KIJUN_LENGTH") - 1);
            conversionSeries.setItemsFrom(result.date, result.tenkanValues);
            baseSeries.setItemsFrom(result.date, result.kijunValues);
            slowSpanSeries.setItemsFrom(result.date, result.chikouValues);
            // The cloud is filled through addItems, while the three lines use setItemsFrom with
            // the same start date.
            earlySpanSeries.addItems(result.date, result.senkouValues);

            results = null;
            results = new CandleModel[25];
            // results keeps references to the 25 placeholder candles, copied from
            // prices[dataCount1] onward, for getResults.
            System.arraycopy(prices, dataCount1, results, 0, 25);
        }
    }

    /**
     * テクニカル設定値を取得する
     *
     * @param prop 設定キー
     * @return 設定値
     */
    private int readSetting(String prop) {
        // Every key is looked up under IndicatorType.ICHIMOKU.
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.ICHIMOKU, prop);
    }
   
    /* publicメソッド */
    @Override
    public IndicatorLegend getLegend() {

        // Builds three entries, for conversion, base and span-2, each with a colour and a name
        // followed by its current period. With a conversion length of 9, that label ends in "(9)".
        // Style index 4 is the span-2 style, because getLineStyles holds five styles in the order
        // conversion, base, lagging, span-1, span-2. Parameter indices 0 to 2 follow
        // getParameters.
        IndicatorLegend legend = new IndicatorLegend();

        legend.setIndicatorName(getName());

        // 転換線 色
        legend.addColor(getLineStyles().get(0).getColor());
        // 転換線 名前
        legend.addLineName(chartSettings.getString("ICHIMOKU_CONVERSION_LINE_NAME") + "("
            + getParameters().get(0).getLengthText() + ")");

        // 基準線 色
        legend.addColor(getLineStyles().get(1).getColor());
        // 基準線 名前
        legend.addLineName(chartSettings.getString("ICHIMOKU_BASE_LINE_NAME") + "("
            + getParameters().get(1).getLengthText() + ")");

        // 先行線2 色・名前
        legend.addColor(getLineStyles().get(4).getColor());
        legend.addLineName(chartSettings.getString("ICHIMOKU_EARLY_SPAN2_LINE_NAME") + "("
            + getParameters().get(2).getLengthText() + ")");

        return legend;
    }

    @Override
    public void configure(ChartResources kara) {

        // Each call creates new series objects and drops the earlier ones along with their items.
        conversionSeries = new LineDataset("CONVERSION");
        baseSeries = new LineDataset("BASE");
        slowSpanSeries = new LineDataset("SLOW_SPAN");
        earlySpanSeries = new RangeSeries("EARLY_SPAN");

        // Seven colours: one for each of the three lines, one for each cloud edge, and the up and
        // down fills.
        int co = kara.getColor("ICHIMOKU_CONVERSION_COLOR");
        conversionSeries.setColor(co);
        int bc = kara.getColor("ICHIMOKU_BASE_COLOR");
        baseSeries.setColor(bc);
        int sc = kara.getColor("ICHIMOKU_SLOW_SPAN_COLOR");
        slowSpanSeries.setColor(sc);
        int ec1 = kara.getColor("ICHIMOKU_EARLY_SPAN1_COLOR");
        earlySpanSeries.setLineColor(ec1);
        int ec2 = kara.getColor("ICHIMOKU_EARLY_SPAN2_COLOR");
        earlySpanSeries.setSecondLineColor(ec2);
        int uc = kara.getColor("ICHIMOKU_EARLY_SPAN_CLOUD1_COLOR");
        earlySpanSeries.setUpFillColor(uc);
        int dc = kara.getColor("ICHIMOKU_EARLY_SPAN_CLOUD2_COLOR");
        earlySpanSeries.setDownFillColor(dc);

        // One shared width is used for all three lines and both cloud edges.
        float lw = (float) kara.getDouble("COMMON_LINE_WIDTH");
        conversionSeries.setStrokeWidth(lw);
        baseSeries.setStrokeWidth(lw);
        slowSpanSeries.setStrokeWidth(lw);
        earlySpanSeries.setLineWidth(lw);
        earlySpanSeries.setSecondLineWidth(lw);

        // Four depths are read; the cloud as a whole takes the span-1 depth key.
        int dc0 = kara.getInt("ICHIMOKU_CONVERSION_DEPTH");
        int dc1 = kara.getInt("ICHIMOKU_BASE_DEPTH");
        int dc2 = kara.getInt("ICHIMOKU_SLOW_SPAN_DEPTH");
        int dc3 = kara.getInt("ICHIMOKU_EARLY_SPAN1_DEPTH");

        setSeriesDepth(dc0, conversionSeries);
        setSeriesDepth(dc1, baseSeries);
        setSeriesDepth(dc2, slowSpanSeries);
        setSeriesDepth(dc3, earlySpanSeries);
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        // A full load starts from empty series and then calculates from index 0.
        clearSeries();
        calculate(dataset, 0);
    }

    @Override
    public void loadAt(AbstractTimeDataset dataset, int index) {
        // Unlike load, nothing is cleared first; only the start index changes.
        calculate(dataset, index);
    }

    public List<LineStyle> getLineStyles() {
        // The list is built once on the first call and reused afterwards, so later colour changes
        // in resources are not picked up. Its order matters, because getLegend reads entries by
        // index.
        if (lineStyles.isEmpty()) {
            // 転換線
            lineStyles.add(new LineStyle("ICHIMOKU_CONVERSION_COLOR",
                // 名前
                chartSettings.getString("ICHIMOKU_CONVERSION_LINE_NAME"),
                // 色
                chartSettings.getColor("ICHIMOKU_CONVERSION_COLOR")));

            // 基準線
            lineStyles.add(new LineStyle("ICHIMOKU_BASE_COLOR",
                // 名前
                chartSettings.getString("ICHIMOKU_BASE_LINE_NAME"),
                // 色
                chartSettings.getColor("ICHIMOKU_BASE_COLOR")));

            // 遅行線
            lineStyles.add(new LineStyle("ICHIMOKU_SLOW_SPAN_COLOR",
                // 名前
                chartSettings.getString("ICHIMOKU_SLOW_SPAN_LINE_NAME"),
                // 色
                chartSettings.getColor("ICHIMOKU_SLOW_SPAN_COLOR")));

            // 先行線1
            lineStyles.add(new LineStyle("ICHIMOKU_EARLY_SPAN1_COLOR",
                // 名前
                chartSettings.getString("ICHIMOKU_EARLY_SPAN1_LINE_NAME"),
                // 色
                chartSettings.getColor("ICHIMOKU_EARLY_SPAN1_COLOR")));

            // 先行線2
            lineStyles.add(new LineStyle("ICHIMOKU_EARLY_SPAN2_COLOR",
                // 名前
                chartSettings.getString("ICHIMOKU_EARLY_SPAN2_LINE_NAME"),
                // 色
                chartSettings.getColor("ICHIMOKU_EARLY_SPAN2_COLOR")));
        }
        return lineStyles;
    }

    /**
     * Null until a calculation returns a date; after that, the 25 placeholder candles from the
     * most recent such run.
     */
    public CandleModel[] getResults() {
        return results;
    }

    public String getName() {
        return chartSettings.getString("IND_NAME_ICHI");
    }

    public List<IndicatorParameter> getParameters() {
        // The first call creates three parameters in the order conversion, base, span-2, using
        // current lengths and resource min/max. Later calls keep the same objects and only refresh
        // their lengths from settings, so legend labels track the settings.
        if (parameters.isEmpty()) {
            // 転換線
            parameters.add(new IndicatorParameter(chartSettings.getString("ICHIMOKU_CONVERSION_LINE_NAME"),
                readSetting("ICHIMOKU_TENKAN_LENGTH"), 
                chartSettings.getInt("ICHIMOKU_TENKAN_LENGTH_MIN"),
                chartSettings.getInt("ICHIMOKU_TENKAN_LENGTH_MAX")));

            // 基準線
            parameters.add(new IndicatorParameter(chartSettings.getString("ICHIMOKU_BASE_LINE_NAME"),
                readSetting("ICHIMOKU_KIJUN_LENGTH"), 
                chartSettings.getInt("ICHIMOKU_KIJUN_LENGTH_MIN"),
                chartSettings.getInt("ICHIMOKU_KIJUN_LENGTH_MAX")));

            // 先行線2
            parameters.add(new IndicatorParameter(chartSettings.getString("ICHIMOKU_EARLY_SPAN2_LINE_NAME"),
                readSetting("ICHIMOKU_SENKOU_SPAN2_LENGTH"), 
                chartSettings.getInt("ICHIMOKU_SENKOU_SPAN2_LENGTH_MIN"),
                chartSettings.getInt("ICHIMOKU_SENKOU_SPAN2_LENGTH_MAX")));

        } else {
            // 転換線
            parameters.get(0).setLength(readSetting("ICHIMOKU_TENKAN_LENGTH"));
            // 基準線
            parameters.get(1).setLength(readSetting("ICHIMOKU_KIJUN_LENGTH"));
            // 先行線
            parameters.get(2).setLength(readSetting("ICHIMOKU_SENKOU_SPAN2_LENGTH"));
        }
        return parameters;
    }
}
