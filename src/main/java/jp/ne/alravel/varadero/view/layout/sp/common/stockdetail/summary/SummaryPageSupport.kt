package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.summary

import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlinx.coroutines.Deferred
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.ui.mixin.EmbedFragmentHost

// Helpers of the summary page, under the names its layout code uses.

internal val VNViewStyle.Margin: Int get() = margin

/** Clears the chart so it is drawn again from the next data. */
internal fun ChartStateStore.reload() = reset()

/** The key the page loads and starts polling under (see loadAndStartPolling). */
internal const val SUMMARY_POLLING_KEY = "StockDetailSummaryInfoPageFragment::waitPolling"

/** True while the chart has no data yet or the page's polling is starting. */
internal fun StockDetailSummaryInfoPageFragment.loadingState(): Observable<Boolean> =
    Observables.combineLatest(
        viewModel.chartPresenter.observeLoadingWithoutData(),
        loadingObservable(SUMMARY_POLLING_KEY)
    ) { chart, polling -> chart || polling }
