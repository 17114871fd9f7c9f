package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder

/**
 * The traded stock's name; the placeholder while no stock is known.
 */
fun Observable<RxOptional<TradeStock>>.toTradeStockText(context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> =
    stock.map { it.value?.name ?: RxPlaceholder.INSTANCE.placeholder }

/**
 * The stock code followed by the trade stock's primary market, e.g. "7203 東証"; either part is left
 * out while unknown.
 */
fun Observable<RxOptional<TradeStock>>.toTradeStockSubText(context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> =
    Observables.combineLatest(stock, this) { stockOpt, tradeStockOpt ->
        listOfNotNull(stockOpt.value?.code, tradeStockOpt.value?.primaryMarketType?.toEnumString(context))
            .joinToString(" ")
    }
