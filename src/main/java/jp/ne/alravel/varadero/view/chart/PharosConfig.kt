/*
 * A serializable set of chart settings: on/off switches for touch, scroll, scale, crosshair, data
 * window and sliders, whether the last-close and present-value lines show, and the chart's mode
 * and type.
 */
package jp.ne.alravel.varadero.view.chart

import java.io.Serializable

import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.ChartType

interface PharosConfig : Serializable {
    val enableCrossHairLine: Boolean

    val enableDataWindow: Boolean

    val enableFixYAxis: Boolean

    val enableLevelSlider: Boolean

    val enableScale: Boolean

    val enableScroll: Boolean

    val enableSnapSlider: Boolean

    val enableTouchEvent: Boolean

    val enableVerticalSlider: Boolean

    val showLastCloseValueLine: Boolean

    val showLevelSlider: Boolean

    val showPresentValueLine: Boolean

    val showVerticalSlider: Boolean

    val chartMode: ChartMode

    val chartType: ChartType
}
