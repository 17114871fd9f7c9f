/*
 * Plots the margin buy and sell balances carried on each CandleModel as two line series. configure
 * creates both lines and sets a depth for each only when its enabled setting is above zero. load
 * clears both series and rebuilds them, while loadAt rebuilds them without clearing. Legend
 * entries depend on the same enabled settings.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.ValuePoint;

/**
 * 信用情報オブジェクト
 *
 */
public class MarginBalanceIndicator extends AbstractSeries implements Indicator {

    /** 信用買い残 */
    private LineDataset buySeries;
    /** 信用売り残 */
    private LineDataset sellSeries;

    /** 信用買い値 */
    private List<ValuePoint> buyValues = new ArrayList<ValuePoint>();
    /** 信用売り値 */
    private List<ValuePoint> sellValues = new ArrayList<ValuePoint>();

    /** 線パターン */
    private List<LineStyle> lineStyles = new ArrayList<LineStyle>();

    /**
     * Read on every readSetting call, so enabled flags take effect at the next configure or legend
     * build.
     */
    private ChartManager settings;
    private ChartResources chartSettings;

    /**
     * コンストラクタ
     */
    public MarginBalanceIndicator(ChartResources chartSettings, ChartManager settings) {
        this.chartSettings = chartSettings;
        this.settings = settings;
    }

    /* privateメソッド */

    private void fillValues(AbstractTimeDataset ds, int index) {
        // The lists are reused. Each call clears them and refills them from item 0 to the last
        // item, so the index argument does not affect the result.
        buyValues.clear();
        sellValues.clear();

        for (int i = 0; i < ds.getItemCount(); i++) {
            // Each item is cast to CandleModel, so any other item type throws ClassCastException.
            CandleModel model = (CandleModel) ds.getItem(i);
            Double buy = model.marginBuyBalance;
            // A missing balance is plotted as 0.0.
            if (buy == null) buy = 0.0;
            buyValues.add(new ValuePoint(buy));
            Double sell = model.marginSellBalance;
            if (sell == null) sell = 0.0;
            sellValues.add(new ValuePoint(sell));
        }

        // Both series receive the full rebuilt lists.
        buySeries.setItems(buyValues);
        sellSeries.setItems(sellValues);
    }

    /**
     * LineStyleを生成します
     * 
     * @param name
     * @param color
     * @return
     */
    private LineStyle createLineStyle(String name, String color) {
        // The colour key serves both as the LineStyle key and for the colour lookup; name is a
        // resource key resolved to display text.
        return new LineStyle(color,
            // 名前
            chartSettings.getString(name),
            // 色
            chartSettings.getColor(color));
    }

    /**
     * テクニカル設定値を取得する
     * 
     * @param prop 設定キー
     * @return 設定値
     */
    private int readSetting(String prop){
        // Every key is looked up under IndicatorType.MARGIN_BALANCE.
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.MARGIN_BALANCE, prop);
    }

    @Override
    public IndicatorLegend getLegend() {

        IndicatorLegend legend = new IndicatorLegend();

        legend.setIndicatorName(getName());

        // Buy is added only when enabled. Style index 0 is buy and 1 is sell, matching
        // getLineStyles.
        if ( readSetting("MARGIN_BALANCE_BUY_ENABLED") > 0 ) {
            // 信用買い残の色
            legend.addColor(getLineStyles().get(0).getColor());
            // 信用買い残の名前
            legend.addLineName(chartSettings.getString("MARGIN_BALANCE_LINE_NAME_BUY"));
        }
        if ( readSetting("MARGIN_BALANCE_SELL_ENABLED") > 0 ) {
            // 信用売り残 色
            legend.addColor(getLineStyles().get(1).getColor());
            // 信用売り残 名前
            legend.addLineName(chartSettings.getString("MARGIN_BALANCE_LINE_NAME_SELL"));
        }

        return legend;
    }

    @Override
    public void configure(ChartResources kara) {
        float lw = (float) kara.getDouble("COMMON_LINE_WIDTH");

        buySeries = new LineDataset("MARGIN_BALANCE_BUY");
        buySeries.setColor(kara.getColor("MARGIN_BALANCE_LINE_COLOR_BUY"));
        buySeries.setStrokeWidth(lw);
        // A disabled buy line is still created and coloured, but it gets no depth.
        if( readSetting("MARGIN_BALANCE_BUY_ENABLED") > 0 ){
            setSeriesDepth(kara.getInt("MARGIN_BALANCE_LINE_DEPTH_BUY"), buySeries);
        }
        // 信用売り残
        sellSeries = new LineDataset("MARGIN_BALANCE_SELL");
        sellSeries.setColor(kara.getColor("MARGIN_BALANCE_LINE_COLOR_SELL"));
        sellSeries.setStrokeWidth(lw);

        // The sell line follows the same rule as buy.
        if ( readSetting("MARGIN_BALANCE_SELL_ENABLED") > 0 ) {
            setSeriesDepth(kara.getInt("MARGIN_BALANCE_LINE_DEPTH_SELL"), sellSeries);
        }
    }

    @Override
    public void load(AbstractTimeDataset dataset) {
        // configure must have run first, since it creates both series.
        buySeries.clearItems();
        sellSeries.clearItems();
        fillValues(dataset, 0);
    }

    @Override
    public void loadAt(AbstractTimeDataset dataset, int index) {
        // Gives the same result as load except that the series are not cleared first.
        fillValues(dataset, index);
    }

    public List<LineStyle> getLineStyles() {

        // Built once, buy then sell; later calls return the same list.
        if (lineStyles.isEmpty()) {
            // 信用買い残
            lineStyles.add(this.createLineStyle("MARGIN_BALANCE_LINE_NAME_BUY", "MARGIN_BALANCE_LINE_COLOR_BUY"));
            // 信用売り残
            lineStyles.add(this.createLineStyle("MARGIN_BALANCE_LINE_NAME_SELL", "MARGIN_BALANCE_LINE_COLOR_SELL"));
        }

        return lineStyles;
    }

    public String getName() {
        return chartSettings.getString("IND_NAME_MARGIN_BALANCE");
    }
}
