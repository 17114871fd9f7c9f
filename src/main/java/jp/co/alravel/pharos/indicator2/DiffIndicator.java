/*
 * Shows up to three lines whose points are copied directly from the values array of each
 * CandleModel in the dataset, with no calculation. configure must run before anything else: it
 * creates the three datasets, reads the three enable flags, and fills the parameter and line-style
 * lists that getLegend and the name setters index by 0 to 2. Enable state is kept in the enabled
 * array and mirrored in each dataset's visibility. The setters change that state, a name or the
 * title, and then call chartManager.reset.
 */
package jp.co.alravel.pharos.indicator2;

import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.ChartManager;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.CandleModel;

import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartResources;
import simplex.macaron.chart.data.AbstractSeries;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.LineDataset;
import simplex.macaron.chart.data.ValuePoint;

/**
 * DIFF
 */
public class DiffIndicator extends AbstractSeries implements Indicator {

    /**
     * Title returned by getTitle; it is set from IND_NAME_DIFF in configure and replaced by
     * setTitle.
     */
    private String name;
    private final List<IndicatorParameter> params = new ArrayList<IndicatorParameter>();
    private final List<LineStyle> lines = new ArrayList<LineStyle>();
    /**
     * Index i holds the line drawn from values[i] of each item.
     */
    private final LineDataset[] series = new LineDataset[3]; // 0=DIFF1, 1=DIFF2, 2=DIFF3
    /**
     * Kept in step with series[i].isVisible() and read by getLegend and isLineEnabled.
     */
    private final boolean[] enabled = new boolean[3];
    private ChartResources chartResource;
    private final ChartManager chartManager;

    /**
     * Constructor.
     * @param chartResource リソース
     * @param chartManager Chart Manager
     */
    public DiffIndicator(ChartResources chartResource, ChartManager chartManager) {
        this.chartResource = chartResource;
        this.chartManager = chartManager;
    }

    /**
     * Every dataset item must be a CandleModel whose values hold at least idx+1 values. One point is
     * added per item, so the series count equals the dataset count.
     */
    private void fillSeries(AbstractTimeDataset timeDataset, LineDataset series, int idx) {
        List<ValuePoint> list = new ArrayList<ValuePoint>();
        for (int i = 0; i < timeDataset.getCount(); i++) {
            CandleModel model = (CandleModel) timeDataset.getDataset(i);
            list.add(new ValuePoint(model.values[idx]));
        }
        series.setItems(list);
    }

    /**
     * Any non-zero value counts as enabled, so a negative value such as -1 also turns the line on.
     */
    private boolean isSettingEnabled(String propertyKey) {
        return getSetting(propertyKey) != 0;
    }

    private int getSetting(String propertyKey) {
        // Reads the DIFF settings from the chart manager on each call.
        return chartManager.getSetting().getTechnicalSettingValue(IndicatorType.DIFF, propertyKey);
    }

    // ---------------------------------------------------------------------
    // public

    /**
     * {@inheritDoc}
     */
    @Override
    public IndicatorLegend getLegend() {
        IndicatorLegend ret = new IndicatorLegend();
        ret.setIndicatorName(getTitle());     // タイトル

        // 凡例
        for (int i = 0; i < series.length; i++) {
            // Disabled lines are skipped, so legend entries keep the 0, 1, 2 order but may number
            // fewer than three; lines must already hold three entries from configure.
            if (enabled[i]) {
                LineStyle lineStyle = lines.get(i);
                ret.addColor(lineStyle.getColor());
                ret.addLineName(lineStyle.getName());
            }
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configure(ChartResources cr) {
        // Null is rejected before any field is touched, so the earlier state stays in place.
        if (cr == null)
            throw new ChartResourceException(new IllegalAccessException("Null is not permitted. : 'chartResource'"));

        chartResource = cr;
        name = cr.getString("IND_NAME_DIFF");

        // Flags are read only here; afterwards setLineEnabled changes them.
        enabled[0] = isSettingEnabled("DIFF1_ENABLED");
        enabled[1] = isSettingEnabled("DIFF2_ENABLED");
        enabled[2] = isSettingEnabled("DIFF3_ENABLED");

        series[0] = new LineDataset("DIFF1");
        series[1] = new LineDataset("DIFF2");
        series[2] = new LineDataset("DIFF3");

        series[0].setColor(cr.getColor("DIFF1_COLOR"));
        series[0].setStrokeWidth((float) cr.getDouble("DIFF1_WIDTH"));
        // Visibility follows the flag, while disabled lines still get a depth and data.
        series[0].setVisible(enabled[0]);

        series[1].setColor(cr.getColor("DIFF2_COLOR"));
        series[1].setStrokeWidth((float) cr.getDouble("DIFF2_WIDTH"));
        series[1].setVisible(enabled[1]);

        series[2].setColor(cr.getColor("DIFF3_COLOR"));
        series[2].setStrokeWidth((float) cr.getDouble("DIFF3_WIDTH"));
        series[2].setVisible(enabled[2]);

        int[] depth = new int[] {
            cr.getInt("DIFF1_DEPTH"),
            cr.getInt("DIFF2_DEPTH"),
            cr.getInt("DIFF3_DEPTH"),
        };

        // All three lines get their depth whether enabled or not.
        setSeriesDepth(depth[0], series[0]);
        setSeriesDepth(depth[1], series[1]);
        setSeriesDepth(depth[2], series[2]);

        // Parameters carry only a name, and their position matches the series index used by
        // getParamName and setParamName.
        params.add(new IndicatorParameter(chartResource.getString("DIFF1_LENGTH_NAME")));
        params.add(new IndicatorParameter(chartResource.getString("DIFF2_LENGTH_NAME")));
        params.add(new IndicatorParameter(chartResource.getString("DIFF3_LENGTH_NAME")));

        // The line-style order also matches the series index, which getLegend relies on.
        lines.add(new LineStyle(
            "DIFF1_COLOR", chartResource.getString("DIFF1_LINE_NAME"), chartResource.getColor("DIFF1_COLOR")));
        lines.add(new LineStyle(
            "DIFF2_COLOR", chartResource.getString("DIFF2_LINE_NAME"), chartResource.getColor("DIFF2_COLOR")));
        lines.add(new LineStyle(
            "DIFF3_COLOR", chartResource.getString("DIFF3_LINE_NAME"), chartResource.getColor("DIFF3_COLOR")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load(AbstractTimeDataset timeDataset) {
        // Delegates to loadAt with signal 0.
        loadAt(timeDataset, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAt(AbstractTimeDataset timeDataset, int useSignal) {
        // Every line is cleared and refilled, enabled or not, so its point count always equals the
        // dataset count.
        for (int i = 0; i < series.length; i++) {
            series[i].clearItems();
            fillSeries(timeDataset, series[i], i);
        }
    }

    public String getParamName(int index) {
        return params.get(index).getName();
    }

    public String getTitle() {
        return name;
    }

    public boolean isLineEnabled(int index) {
        return enabled[index];
    }

    public void setLineEnabled(int index, boolean enabled) {
        // Returns early when the visibility already matches, which avoids a needless reset.
        if (series[index].isVisible() == enabled) {
            return;
        }
        this.enabled[index] = enabled;
        series[index].setVisible(enabled);
        // Asks the chart manager to rebuild after the change.
        chartManager.reset();
    }

    public void setParamName(int index, String name) {
        // Changes both the parameter name and the legend line name, keeping the two lists in step.
        params.get(index).setName(name);
        lines.get(index).setName(name);
        chartManager.reset();
    }

    public void setTitle(String title) {
        this.name = title;
        chartManager.reset();
    }
}
