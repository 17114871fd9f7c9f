/*
 * Receives lists of layout-change events and disposes the given CompositeDisposable once the
 * fragment's onLayoutChanged returns true for the first two events.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import simplex.laguna.ui.views.select.SegmentPresenter

internal class DisposeWhenBothLoaded<T>(
    private val disposable: CompositeDisposable,
    private val fragment: StockDetailInfoPageFragment,
    segmentPresenter: SegmentPresenter<*>
) : Consumer<List<ViewLayoutChangeEvent>> {
    override fun accept(t: List<ViewLayoutChangeEvent>) {
        // Lists with fewer than two entries are ignored. Index 0 is passed as company and index 1
        // as issueAmount, which is the order PairToListCombiner builds.
        val company = t.getOrNull(0) ?: return
        val issueAmount = t.getOrNull(1) ?: return
        if (fragment.onLayoutChanged(company, issueAmount)) {
            // 条件を満たしたら購読を解除する
            disposable.dispose()
        }
    }

}
