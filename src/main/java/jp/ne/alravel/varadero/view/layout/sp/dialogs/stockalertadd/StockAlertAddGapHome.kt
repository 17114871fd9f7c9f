package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import simplex.laguna.core.rx.bindTo

/**
 * Makes the root as high as the space it is given, so that the scroll view, grown into the height
 * left beside the footer, scrolls and the footer stays at the bottom.
 */
internal fun AbstractStockAlertFragment<*>.setupRootView(root: simplex.laguna.ui.containers.FitSizeLayout) {
    root.fitSizeToBoundHeight = true
}

/** Sends each value to [observer] (see [simplex.laguna.core.rx.bindTo]). */
internal fun io.reactivex.Observable<Boolean>.bind(observer: io.reactivex.Observer<in Boolean>) = bindTo(observer)
