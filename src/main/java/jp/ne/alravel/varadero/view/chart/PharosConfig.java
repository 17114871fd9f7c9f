package jp.ne.alravel.varadero.view.chart;

import java.io.Serializable;

import jp.ne.alravel.varadero.enums.ChartMode;
import jp.ne.alravel.varadero.enums.ChartType;

/**
 * Read-only chart settings. Because this extends Serializable, implementations must keep every
 * field serializable for instances to survive serialization.
 */
public interface PharosConfig extends Serializable {
    boolean getEnableCrossHairLine();

    boolean getEnableDataWindow();

    boolean getEnableFixYAxis();

    boolean getEnableLevelSlider();

    boolean getEnableScale();

    boolean getEnableScroll();

    boolean getEnableSnapSlider();

    boolean getEnableTouchEvent();

    boolean getEnableVerticalSlider();

    boolean getShowLastCloseValueLine();

    boolean getShowLevelSlider();

    boolean getShowPresentValueLine();

    boolean getShowVerticalSlider();

    ChartMode getChartMode();

    ChartType getChartType();
}
