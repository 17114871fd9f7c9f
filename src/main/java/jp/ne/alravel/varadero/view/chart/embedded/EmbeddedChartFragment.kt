package jp.ne.alravel.varadero.view.chart.embedded

import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment
import jp.ne.alravel.varadero.view.chart.detail.DetailChartViewModel

/**
 * The detail chart embedded in a screen that owns its chart model (the market index chart
 * screen). The host binds the model before the view is created.
 */
class EmbeddedChartFragment : DetailChartFragment() {

    /** Draws the chart held by [model], including its draw lines and edit mode. */
    fun bindChartViewModel(model: DetailChartViewModel) {
        viewModel = model
    }
}
