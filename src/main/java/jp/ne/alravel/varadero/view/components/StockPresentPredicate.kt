/*
 * Maps an optional Stock to true when it holds a value; the stock select field maps its subject
 * through this one shared instance.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional

internal class StockPresentPredicate : Function<RxOptional<Stock>,Boolean>{
    companion object {
        val predicate =
            StockPresentPredicate()
    }

    override fun apply(it: RxOptional<Stock>): Boolean {
        return it.value!=null
    }
}
