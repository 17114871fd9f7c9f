/*
 * Consumes pairs of layout-change events, and once the fragment's isValidPair accepts a pair,
 * disposes the subscription group it was handed and starts watching the layout view's height
 * instead, calling onLayoutChanged on each change. The new subscription goes into
 * destroyViewDisposables, so it ends together with the fragment's view.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.extensions.rx.observeLayoutHeightChanges
import kotlin.Pair
import simplex.laguna.ui.views.select.SegmentPresenter

internal class LayoutContentConsumer(
    private val disposable: CompositeDisposable,
    segment: SegmentPresenter<*>,
    private val fragment: StockDetailBenefitPageFragment
) : Consumer<Pair<ViewLayoutChangeEvent, ViewLayoutChangeEvent>> {

    override fun accept(
        dimension: Pair<ViewLayoutChangeEvent, ViewLayoutChangeEvent>
    ) {
        if (fragment.isValidPair(dimension.first, dimension.second)) {
            // A disposed CompositeDisposable also disposes anything added to it later, so this
            // group cannot be reused afterwards.
            disposable.dispose()
            fragment.layoutView.observeLayoutHeightChanges {
                fragment.onLayoutChanged()
            }.addTo(fragment.destroyViewDisposables)
        }
    }
}
