/*
 * Fixed chart settings for a summary view in SIMPLE mode: a line chart with no data window, no
 * scrolling, and neither the last-close nor the present-value line. Every other setting is left to
 * DefaultPharosConfig.
 */
package jp.ne.alravel.varadero.view.chart;

import jp.ne.alravel.varadero.enums.ChartMode;
import jp.ne.alravel.varadero.enums.ChartType;

final class SummaryPharosConfig extends DefaultPharosConfig {
    private final boolean enableDataWindow;
    private final boolean enableScroll;
    private final boolean showLastCloseValueLine;
    private final boolean showPresentValueLine;
    /**
     * Fixed to LINE, so the chart type stored in ApplicationProperty has no effect on this view.
     */
    private final ChartType chartType = ChartType.LINE;
    public SummaryPharosConfig() {
        super(ChartMode.SIMPLE);
        this.enableDataWindow = false;
        this.enableScroll = false;
        this.showLastCloseValueLine = false;
        this.showPresentValueLine = false;
    }

    @Override
    public ChartType getChartType() {
        return this.chartType;
    }

    @Override
    public boolean getEnableDataWindow() {
        return this.enableDataWindow;
    }

    @Override
    public boolean getEnableScroll() {
        return this.enableScroll;
    }

    @Override
    public boolean getShowLastCloseValueLine() {
        return this.showLastCloseValueLine;
    }

    @Override
    public boolean getShowPresentValueLine() {
        return this.showPresentValueLine;
    }
}
