/*
 * Supplies the exchange picker model for the detail header, along with a stream that tells whether
 * the exchange list holds more than one entry. The UI shows the picker on true and hides it on
 * false.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Exchange
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.select.SingleSelectViewModel

@SuppressLint("RxSubscribeOnError")
open class StockDetailInfoViewModel() :BaseStockInfoViewModel() {

    /**
     * Item text falls back to the `label_format_default` string when no current stock or no
     * exchange name is available. An exchange named "X" whose code equals the stock's
     * `primaryExchangeCode` renders as "X*", and any other exchange renders as its plain name.
     */
    val exchangePicker: SingleSelectViewModel<Exchange> =
            SingleSelectViewModel(
                    itemAsString = { context, value ->
                        val default = context.getString(R.string.label_format_default)
                        val stock = this.stock.optionalValue() ?: return@SingleSelectViewModel default
                        val name = value.name ?: return@SingleSelectViewModel default
                        if (value.code == stock.primaryExchangeCode) "$name*"
                        else name
                    })

    /**
     * Each `itemList` emission maps to size > 1, so an empty or single-item list gives false and
     * two items give true.
     */
    val exchangeSelectable: Observable<Boolean> = exchangePicker.itemList
            .map(ExchangeCountPredicate.MULTI_EXCHANGE_CHECK)

    private class ExchangeCountPredicate : Function<List<Exchange>, Boolean> {
        override fun apply(it: List<Exchange>): Boolean = it.size > 1

        companion object {
            /**
             * The predicate has no state, so one shared instance serves every mapping.
             */
            val MULTI_EXCHANGE_CHECK = ExchangeCountPredicate()
        }
    }

}
