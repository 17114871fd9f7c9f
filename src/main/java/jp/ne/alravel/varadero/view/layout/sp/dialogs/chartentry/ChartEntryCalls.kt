package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.view.components.PollingViewModel
import simplex.laguna.ui.mixin.EmbedFragmentHost

// Helpers of the chart entry sheet, under the names its code uses.

/** True while the work started under [key] (withLoading / withSubscribePolling) is running. */
internal fun ChartEntryFragment.observe(key: String): Observable<Boolean> = loadingObservable(key)

/** Closes the sheet without a result. */
internal fun ChartEntryFragment.close() = dismiss()

/** Released when the fragment is destroyed. */
internal val ChartEntryFragment.subscription: CompositeDisposable get() = destroyDisposables

/** Released when the fragment pauses. */
internal val ChartEntryFragment.pauseSubscription: CompositeDisposable get() = pauseDisposables

/** With [immediate], the next polling start does not wait for the one in progress. */
internal fun PollingViewModel<*, *>.markImmediate(immediate: Boolean) {
    skipWait = immediate
}
