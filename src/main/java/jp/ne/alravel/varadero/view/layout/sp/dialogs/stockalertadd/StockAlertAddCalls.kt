package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import simplex.laguna.core.rx.bindTo

// Names the alert add screen uses for members its models hold under other names.

/** An alert that is on and has not fired yet. */
internal val StockAlertTriggerStatusType.Companion.UNTRIGGERED get() = StockAlertTriggerStatusType.ENABLED

/** Keeps the price polling until the screen pauses and waits until it has started. */
internal suspend fun AbstractStockAlertFragment<*>.handleApiResult(
    result: Pair<io.reactivex.disposables.Disposable?, kotlinx.coroutines.Deferred<Unit>>
) {
    result.first?.let { pauseDisposables.add(it) }
    result.second.await()
}

/** Opens the number pad when the picker is tapped (see [simplex.laguna.ui.views.NumberPickerUI.registerShowNumberPad]). */
internal fun simplex.laguna.ui.views.NumberPickerUI.bindUiToFragmentWithId(fragment: androidx.fragment.app.Fragment, viewId: Int) =
    registerShowNumberPad(fragment, viewId)

// The hosted info views' models under the names the alert screen reads.
internal val jp.ne.alravel.varadero.view.components.stockinfo.StockDetailInfoUI.stockDetailInfoVM get() = vm
internal val jp.ne.alravel.varadero.view.components.market.MarketIndexInfoUI.viewModel get() = vm

/** The entry form laid out into [manager] (see [AbstractStockAlertFragment.layoutEntryView]). */
internal fun AbstractStockAlertFragment<*>.layoutEntryView(manager: android.view.ViewManager) = with(manager) { layoutEntryView() }

/** The screen's loading state (see [simplex.laguna.application.mixin.ApiMixinHost.loadingObservable]). */
internal fun simplex.laguna.application.mixin.ApiMixinHost.loadingHost() = loadingObservable()

/**
 * Makes the root as high as the space it is given, so that the scroll view, grown into the height
 * left beside the footer, scrolls and the footer stays at the bottom.
 */
internal fun AbstractStockAlertFragment<*>.setupRootView(root: simplex.laguna.ui.containers.FitSizeLayout) {
    root.fitSizeToBoundHeight = true
}

/** Sends each value to [observer] (see [simplex.laguna.core.rx.bindTo]). */
internal fun io.reactivex.Observable<Boolean>.bind(observer: io.reactivex.Observer<in Boolean>) = bindTo(observer)
