/*
 * Builds order-screen text for a trade stock together with its stock. This covers the cross-order
 * price range and the normal price range, both formatted by TradeFormatUtil.formatPriceRange, and
 * the order quantity with the stock's unit. The range builders emit once both stock and trade
 * stock have emitted, and recompute whenever either changes.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.extensions.orderUnit
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.utils.NumberFormats

fun Observable<RxOptional<TradeStock>>.crossOrderPriceLimitText(
    context: Context,
    stock: Observable<RxOptional<Stock>>
): Observable<String> {
    // A null trade stock still produces text, because formatPriceRange then receives null for both
    // limits.
    return Observables.combineLatest(
        stock,
        this
    ) { stockOpt, tradeStockOpt ->
        val tradeStock = tradeStockOpt.value
        val priceRangeText =
            TradeFormatUtil.formatPriceRange(
                context,
                tradeStock?.crossLowLmtPrc,
                tradeStock?.crossHighLmtPrc,
                stockOpt.value
            )
        // The value wrapped here is never null, so every combination reaches unwrap with a value.
        RxOptional(
            StringBuilder()
                .append(context.getString(R.string.common_parenthesis_left))
                .append(priceRangeText)
                .append(context.getString(R.string.common_parenthesis_right))
                .toString()
        )
    }.unwrap()
}

fun Observable<RxOptional<TradeStock>>.orderPriceLimitText(
    context: Context,
    stock: Observable<RxOptional<Stock>>
): Observable<String> {
    return Observables.combineLatest(
        stock,
        this
    ) { stockOpt, tradeStockOpt ->
        val tradeStock = tradeStockOpt.value
        // Builds the same kind of range from the normal limits, placed into the
        // stock_order_format_price_width_limit format string rather than between parentheses.
        RxOptional(
            context.getString(
                R.string.stock_order_format_price_width_limit,
                TradeFormatUtil.formatPriceRange(
                    context,
                    tradeStock?.lowLmtPrc,
                    tradeStock?.highLmtPrc,
                    stockOpt.value
                )
            )
        )
    }.unwrap()
}

fun Observable<RxOptional<TradeStock>>.orderQuantityText(
    context: Context,
    stock: Observable<RxOptional<Stock>>
): Observable<String> {
    // A zero or missing order unit becomes null, so mapDefault substitutes its default text
    // instead of showing 0. For example, a unit of 100 is formatted as 100 with no fraction digits
    // before unitStock adds the stock's unit.
    return this.orderUnit()
        .mapOptional { if (it.isNullOrZero()) null else NumberFormats.formatDecimal(it, 0) }
        .mapDefault()
        .unitStock(context, stock)
        .map { context.getString(R.string.stock_order_format_amount_display, it) }
}
