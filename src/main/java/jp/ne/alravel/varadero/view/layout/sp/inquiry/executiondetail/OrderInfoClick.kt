/*
 * Click handler that opens the order detail screen and passes it the order number, stock and trade
 * type read from the fragment's view model subjects.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.view.View
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.router.getRouter

internal class OrderInfoClick(private val host: OrderInfoLayout) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // If any of the three values is null, the click does nothing.
        val orderNo = someValue(host.fragment.vm.orderNoSubject).value ?: return
        val stock = someValue(host.fragment.vm.stockSubject).value ?: return
        val tradeType = someValue(host.fragment.vm.tradeTypeSubject).value ?: return
        val router = host.fragment.getRouter()
        // If the fragment has no router, navigation is skipped.
        router?.navigate(host.fragment, "nav/order_detail", mapOf("orderNo" to orderNo, "stock" to stock, "tradeType" to tradeType))
    }
}
