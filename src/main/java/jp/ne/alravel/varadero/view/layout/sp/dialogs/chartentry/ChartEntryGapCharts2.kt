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

/** Registers [fragmentClass] as the fragment shown in the container [id]; [initializer] sets it up. */
internal fun EmbedFragmentHost.embedFragment(id: Int, fragmentClass: Class<out Fragment>, initializer: (Fragment) -> Unit) =
    register(id, fragmentClass, null, initializer)

/** With [immediate], the next polling start does not wait for the one in progress. */
internal fun PollingViewModel<*, *>.markImmediate(immediate: Boolean) {
    skipWait = immediate
}
