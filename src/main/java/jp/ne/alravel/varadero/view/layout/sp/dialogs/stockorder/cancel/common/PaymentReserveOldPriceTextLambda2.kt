/*
 * Behaves the same as PaymentReserveOldPriceTextLambda: each emission of oldPriceText becomes the
 * view's text, and the subscription ends with the fragment's destroyViewDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

internal class PaymentReserveOldPriceTextLambda2(
        private val oldPriceText: Observable<String>,
        private val fragment: OrderCancelConfirmFragment
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        oldPriceText.subscribe(RxTextView.text(view)).addTo(fragment.destroyViewDisposables)
    }
}
