/*
 * Chart settings for an entry view in ENTRY mode that hold the chart still. Scaling, scrolling,
 * the vertical slider, a fixed Y axis and both value lines are turned off, while touch events stay
 * on. Only the chart type comes from ApplicationProperty, read on each call, so it follows the
 * same stored setting as the detail view.
 */
package jp.ne.alravel.varadero.view.chart;

import jp.ne.alravel.varadero.enums.ChartMode;
import jp.ne.alravel.varadero.enums.ChartType;
import jp.ne.alravel.varadero.models.ApplicationProperty;

final class EntryPharosConfig extends DefaultPharosConfig {
    private final boolean enableFixYAxis;
    private final boolean enableVerticalSlider;
    private final boolean enableScale;
    private final boolean enableScroll;
    private final boolean enableTouchEvent;
    private final boolean showLastCloseValueLine;
    private final boolean showPresentValueLine;
    public EntryPharosConfig() {
        super(ChartMode.ENTRY);
        this.enableFixYAxis = false;
        this.enableVerticalSlider = false;
        this.enableScale = false;
        this.enableScroll = false;
        // The one interaction left on, so the chart still receives touches even though it cannot
        // be scaled or scrolled.
        this.enableTouchEvent = true;
        this.showLastCloseValueLine = false;
        this.showPresentValueLine = false;
    }

    @Override
    public ChartType getChartType() {
        return ApplicationProperty.Companion.getChartChartType();
    }

    @Override
    public boolean getEnableFixYAxis() {
        return this.enableFixYAxis;
    }

    @Override
    public boolean getEnableVerticalSlider() {
        return this.enableVerticalSlider;
    }

    @Override
    public boolean getEnableScale() {
        return this.enableScale;
    }

    @Override
    public boolean getEnableScroll() {
        return this.enableScroll;
    }

    @Override
    public boolean getEnableTouchEvent() {
        return this.enableTouchEvent;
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
