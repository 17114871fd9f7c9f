/*
 * Chart settings for a detail view in DETAIL mode. The fixed Y axis, data window, chart type and
 * last-close line are read from ApplicationProperty inside each getter rather than stored, so a
 * changed property is picked up on the next call. The snap slider is set to true.
 */
package jp.ne.alravel.varadero.view.chart;

import jp.ne.alravel.varadero.enums.ChartMode;
import jp.ne.alravel.varadero.enums.ChartType;
import jp.ne.alravel.varadero.models.ApplicationProperty;

final class DetailPharosConfig extends DefaultPharosConfig {
    private final boolean enableSnapSlider;

    public DetailPharosConfig() {
        super(ChartMode.DETAIL);
        this.enableSnapSlider = true;
    }

    @Override
    public boolean getEnableFixYAxis() {
        return ApplicationProperty.Companion.isChartFixYAxis();
    }

    @Override
    public boolean getEnableDataWindow() {
        return ApplicationProperty.Companion.getChartDataWindowVisible();
    }

    @Override
    public ChartType getChartType() {
        return ApplicationProperty.Companion.getChartChartType();
    }

    @Override
    public boolean getEnableSnapSlider() {
        return this.enableSnapSlider;
    }

    @Override
    public boolean getShowLastCloseValueLine() {
        return ApplicationProperty.Companion.getChartLastCloseValueVisible();
    }
}
