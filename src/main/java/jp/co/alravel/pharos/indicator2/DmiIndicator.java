/*
 * Draws +DI, -DI and ADX lines computed by DirectionalMovementIndex.calculateDmi from the
 * dataset's candles, using the DI and ADX lengths from the DMI settings. configure creates the
 * three datasets and must come before load and loadAt, which both clear them and recompute. The DI
 * pair shares one enable flag and ADX has its own; both are read from the settings on each use.
 * getLines and getParams fill their lists lazily, and getLegend reads them by fixed index.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.indicator.DirectionalMovementIndex;

import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.Candle;
import simplex.macaron.chart.data.LineDataset;

/**
 * DMI
 */
public class DmiIndicator extends AbstractIndicator implements Indicator {

    /**
     * +DIライン
     */
    public LineDataset plusDi;

    /**
     * -DIライン
     */
    public LineDataset minusDi;

    /**
     * ADX
     */
    public LineDataset adx;

    /**
     * IndicatorParameterの一覧
     */
    private List<IndicatorParameter> params = new ArrayList<IndicatorParameter>();
    /**
     * Filled by getLines in the order +DI, -DI, ADX.
     */
    private List<LineStyle> lines = new ArrayList<LineStyle>();
    private ChartResources chartResource;
    /**
     * Chart manager whose settings getSetting reads.
     */
    private ChartManager settings;

    /**
     * Constructor
     * @param chartResource リソース
     * @param settings 設定
     */
    public DmiIndicator(ChartResources chartResource, ChartManager settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * Clears all three lines, enabled or not.
     */
    private void clearSeries() {
        plusDi.clearItems();
        minusDi.clearItems();
        adx.clearItems();
    }

    private void updateSeries(AbstractTimeDataset timeDataset, int useSignal) {
        Candle[] candles = new Candle[timeDataset.getCount()];
        for (int i = 0; i < timeDataset.getCount(); i++) {
            // Each item must be a Candle, otherwise the cast fails.
            candles[i] = (Candle) timeDataset.getDataset(i);
        }
        // Passes the DI length and then the ADX length, both read fresh from the settings.
        DirectionalMovementIndex.DirectionalMovementResult result =
            DirectionalMovementIndex.calculateDmi(
                candles, useSignal, getSetting("DMI_DI_LENGTH"), getSetting("DMI_ADX_LENGTH"));

        // A null date means no result, and the lines stay cleared.
        if (result.date != null) {
            // +DI and -DI share one flag and are filled together.
            if (getSetting("DMI_DI_ENABLED") > 0) {
                plusDi.setItemsFrom(result.date, result.plusDi);
                minusDi.setItemsFrom(result.date, result.minusDi);
            }

            if (getSetting("DMI_ADX_ENABLED") > 0) {
                adx.setItemsFrom(result.date, result.adx);
            }

        }
    }

    /**
     * Keys are read under IndicatorType.DMI.
     */
    private int getSetting(String propertyKey) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.DMI, propertyKey);
    }

    // ---------------------------------------------------------------------
    // public

    /** {@inheritDoc} */
    @Override
    public IndicatorLegend getLegend() {
        IndicatorLegend legend = new IndicatorLegend();
        legend.setIndicatorName(getTitle());

        // All three lines are always listed, whatever the enable flags.
        legend.addColor(getLines().get(0).getColor());
        // Both DI lines show param 0, the DI length, and ADX shows param 1; e.g. with a DI length
        // of 14 and an ADX length of 9 the names end in "(14)", "(14)" and "(9)".
        legend.addLineName(getLines().get(0).getName() + "(" + getParams().get(0).getLengthText() + ")");

        legend.addColor(getLines().get(1).getColor());
        legend.addLineName(getLines().get(1).getName() + "(" + getParams().get(0).getLengthText() + ")");

        legend.addColor(getLines().get(2).getColor());
        legend.addLineName(getLines().get(2).getName() + "(" + getParams().get(1).getLengthText() + ")");
        return legend;
    }

    /** {@inheritDoc} */
    @Override
    public void configure(ChartResources chartResources) {
        float lineWidth = (float) chartResources.getDouble("COMMON_LINE_WIDTH");

        // Depths are fixed in code rather than read from resources: +DI 2, -DI 3, ADX 4.
        int plusDi_depth = 2;
        int minusDi_depth = 3;
        int adx_depth = 4;

        plusDi = new LineDataset("PLUS_DI");
        plusDi.setColor(chartResources.getColor("DMI_PLUS_DI_COLOR"));
        plusDi.setStrokeWidth(lineWidth);
        minusDi = new LineDataset("MINUS_DI");
        minusDi.setColor(chartResources.getColor("DMI_MINUS_DI_COLOR"));
        minusDi.setStrokeWidth(lineWidth);
        adx = new LineDataset("ADX");
        adx.setColor(chartResources.getColor("DMI_ADX_COLOR"));
        adx.setStrokeWidth(lineWidth);

        // Only enabled lines are passed to setSeriesDepth, based on the flags at the time
        // configure runs.
        if (getSetting("DMI_DI_ENABLED") > 0) {
            setSeriesDepth(plusDi_depth, plusDi);
            setSeriesDepth(minusDi_depth, minusDi);
        }
        if (getSetting("DMI_ADX_ENABLED") > 0) {
            setSeriesDepth(adx_depth, adx);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void load(AbstractTimeDataset timeDataset) {
        // Clears, then computes with signal 0.
        clearSeries();
        updateSeries(timeDataset, 0);
    }

    @Override
    public void loadAt(AbstractTimeDataset paramDataset, int useSignal) {
        // Same as load, but with the caller's signal value.
        clearSeries();
        updateSeries(paramDataset, useSignal);
    }

    /**
     * Built on the first call; later calls return the same list.
     */
    public List<LineStyle> getLines() {
        if (lines.isEmpty()) {
            lines.add(new LineStyle("DMI_PLUS_DI_COLOR",
                chartResource.getString("DMI_PLUS_DI_LINE_NAME"),
                chartResource.getColor("DMI_PLUS_DI_COLOR")));
            lines.add(new LineStyle("DMI_MINUS_DI_COLOR",
                chartResource.getString("DMI_MINUS_DI_LINE_NAME"),
                chartResource.getColor("DMI_MINUS_DI_COLOR")));
            lines.add(new LineStyle("DMI_ADX_COLOR",
                chartResource.getString("DMI_ADX_LINE_NAME"),
                chartResource.getColor("DMI_ADX_COLOR")));
        }
        return lines;
    }

    /**
     * Title is read from the resources on each call.
     */
    public String getTitle() {
        return chartResource.getString("IND_NAME_DMI");
    }

    /**
     * The first call builds the two parameters with ranges from resources; later calls refresh
     * only the lengths, index 0 for DI and 1 for ADX.
     */
    public List<IndicatorParameter> getParams() {
        if (params.isEmpty()) {
            params.add(new IndicatorParameter(chartResource.getString("DMI_DI_LENGTH_NAME"),
                getSetting("DMI_DI_LENGTH"),
                chartResource.getInt("DMI_DI_LENGTH_MIN"),
                chartResource.getInt("DMI_DI_LENGTH_MAX")));
            params.add(new IndicatorParameter(chartResource.getString("DMI_ADX_LENGTH_NAME"),
                getSetting("DMI_ADX_LENGTH"),
                chartResource.getInt("DMI_ADX_LENGTH_MIN"),
                chartResource.getInt("DMI_ADX_LENGTH_MAX")));
        } else {
            params.get(0).setLength(getSetting("DMI_DI_LENGTH"));
            params.get(1).setLength(getSetting("DMI_ADX_LENGTH"));
        }
        return params;
    }
}
