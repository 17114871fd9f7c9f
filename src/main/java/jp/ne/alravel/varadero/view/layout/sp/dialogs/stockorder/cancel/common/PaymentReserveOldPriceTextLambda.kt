/*
 * Binds an old-price text stream to the given TextView and sets its text on each emission. The
 * subscription is disposed through the fragment's destroyViewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

internal class PaymentReserveOldPriceTextLambda(
        private val oldPriceText: Observable<String>,
        private val fragment: OrderCancelConfirmFragment
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        oldPriceText.subscribe(RxTextView.text(view)).addTo(fragment.destroyViewDisposables)
    }
}
