package jp.ne.alravel.varadero.view.chart.detail2

import jp.ne.alravel.varadero.view.chart.ChartFragment
import jp.ne.alravel.varadero.view.chart.ChartStateStore

/**
 * A chart embedded in a stock detail page: it draws the state of the page's chart store.
 */
class ChartDetailFragment : ChartFragment<ChartStateStore>() {

    /** Draws the state of [presenter]; call before the fragment is created. */
    fun bind(presenter: ChartStateStore) {
        vm = presenter
    }
}
