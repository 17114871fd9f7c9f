package jp.ne.alravel.varadero.view.chart.detail2

import jp.ne.alravel.varadero.view.chart.ChartFragment
import jp.ne.alravel.varadero.view.chart.ChartStateStore

/**
 * A chart without editing, embedded in a page that owns its [ChartStateStore] (the stock summary
 * page passes its chart presenter). The host binds the store before the view is created.
 */
class ChartDetailFragment : ChartFragment<ChartStateStore>() {

    /** Shows the chart held by [store]. */
    fun bind(store: ChartStateStore) {
        viewModel = store
    }
}
