/*
 * Writes each string emitted by the old-price stream into a given TextView. The subscription is
 * added to the fragment's destroyViewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.widget.TextView

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

internal class OldPriceBinder(
    private val oldPrice: Observable<String>,
    private val fragment: OrderCorrectConfirmFragment
): (TextView) -> Unit {
    /**
     * Each call adds a new subscription, so calling it twice binds twice.
     */
    override fun invoke(view: TextView) {
        oldPrice
            .subscribe(RxTextView.text(view))
            .addTo(fragment.destroyViewDisposables)
    }
}
