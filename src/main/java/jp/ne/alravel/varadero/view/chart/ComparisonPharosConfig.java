/*
 * Fixed chart settings for a comparison view: DETAIL mode with a line chart, no data window, and
 * neither the last-close nor the present-value line. Every other setting comes from
 * DefaultPharosConfig.
 */
package jp.ne.alravel.varadero.view.chart;

import jp.ne.alravel.varadero.enums.ChartMode;
import jp.ne.alravel.varadero.enums.ChartType;

final class ComparisonPharosConfig extends DefaultPharosConfig {
    private final boolean enableDataWindow;
    private final boolean showLastCloseValueLine;
    private final boolean showPresentValueLine;
    /**
     * Always LINE, so the chart type stored in ApplicationProperty, which the detail and entry
     * configurations read, has no effect here.
     */
    private final ChartType chartType = ChartType.LINE;
    public ComparisonPharosConfig() {
        super(ChartMode.DETAIL);
        this.enableDataWindow = false;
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
    public boolean getShowLastCloseValueLine() {
        return this.showLastCloseValueLine;
    }

    @Override
    public boolean getShowPresentValueLine() {
        return this.showPresentValueLine;
    }
}
