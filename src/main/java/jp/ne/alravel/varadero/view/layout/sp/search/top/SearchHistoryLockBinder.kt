/*
 * Binds a history row's chevron text view to a lock-state stream. The view's alpha is driven by
 * the negated stream, so it follows whether the condition is unlocked. The binding's subscription
 * is added to the list's CompositeDisposable, so it stays active until that container is cleared
 * or disposed. historyChevronClick builds the binder for a row from its lock stream.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.extensions.bindAlphaForCondition
import jp.ne.alravel.varadero.models.StockSearchHistory
import simplex.laguna.core.rx.not

private class SearchHistoryLockBinder(
    private val lockState: io.reactivex.Observable<Boolean>,
    private val row: SearchHistoryItemBuilder,
    private val model: StockSearchHistory,
    private val isLast: Boolean,
    private val listDisposable: CompositeDisposable
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        // The imported not operator lets the Observable be negated with !, which flips each
        // emitted lock value before it reaches the alpha binding.
        textView.bindAlphaForCondition(!lockState).addTo(listDisposable)
    }
}

/** Dims the chevron of a history row while its condition is locked (see [SearchHistoryLockBinder]). */
internal fun SearchHistoryItemBuilder.historyChevronClick(
    lockState: io.reactivex.Observable<Boolean>,
    @Suppress("UNUSED_PARAMETER") fragment: SearchTopFragment,
    model: StockSearchHistory,
    isLast: Boolean,
    listDisposable: CompositeDisposable
): (TextView) -> Unit = SearchHistoryLockBinder(lockState, this, model, isLast, listDisposable)
