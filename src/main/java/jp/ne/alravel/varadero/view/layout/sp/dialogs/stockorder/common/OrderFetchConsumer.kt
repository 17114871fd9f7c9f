/*
 * Each true emission starts trade-PIN verification under the fragment's loading indicator keyed
 * "fetch"; false emissions do nothing.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Consumer

class OrderFetchConsumer(
    private val fragment: BaseOrderFragment<*>
) : Consumer<Boolean> {
    override fun accept(b: Boolean) {
        if (b) {
            fragment.withLoading(showLoading = true, key = "fetch") {
                fragment.vm.verifyTradePin()
            }
        }
    }
}
