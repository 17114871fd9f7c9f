/*
 * Builds display strings for an order-change screen from a stream of optional ChangeOrderInput
 * values. Each function maps the wrapped input to a nullable value or text inside mapOptional,
 * then collapses it into a plain String with mapDefault, so a missing input or field yields a
 * default rather than an error. Amount fields are formatted as decimals and suffixed through
 * unitYen, while prices pick market or limit formatting from whether the value is null or zero.
 * Market and nominal texts also take a separate Stock stream. The functions share no state and can
 * be subscribed in any order.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats

/**
 * 市場の表示文字列(Stock情報も使用する)
 */
fun Observable<RxOptional<ChangeOrderInput>>.marketCodeText(
    context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> {

    // Only the market code is extracted here; combining it with the stock stream into a label
    // happens inside inquiryLabels.
    return TradeFormatUtil
            .inquiryLabels(context, true, this.mapOptional { it?.marketCD }, stock)
            .mapDefault()
}

/**
 * 新損失幅の金額文字列
 */
fun Observable<RxOptional<ChangeOrderInput>>.newLossWitdthText(context: Context): Observable<String> {

    return this.mapOptional { NumberFormats.formatDecimal(it?.lossWidth) }
            .mapDefault()
            .unitYen(context)
}


/**
 * 新しい注文価格
 */
fun Observable<RxOptional<ChangeOrderInput>>.newPriceText(context: Context): Observable<String> {

    return this.mapOptional {
            val orderPrice = it?.orderPrice

            // A null or zero price counts as a market order, so 0 gives MARKET and 1500 gives
            // LIMIT, which decides how formatOrderPrice renders it.
            val type = if (orderPrice.isNullOrZero()) {
                OrderPriceType.MARKET
            } else {
                OrderPriceType.LIMIT
            }

            TradeFormatUtil.formatOrderPrice(
                    context, OrderConditionType.NORMAL, type, orderPrice)
        }.mapDefault()
}

/**
 * 新利益幅の金額文字列
 */
fun Observable<RxOptional<ChangeOrderInput>>.newProfitWidthText(context: Context): Observable<String> {

    return this.mapOptional { NumberFormats.formatDecimal(it?.profitWidth) }
            .mapDefault()
            .unitYen(context)
}

/**
 * 新RR価格
 */
fun Observable<RxOptional<ChangeOrderInput>>.newReservePriceText(context: Context): Observable<String> {

    return this.mapOptional {
            val correctReservePrice = it?.correctReservePrice

            val type = if (correctReservePrice.isNullOrZero()) {
                OrderPriceType.MARKET
            } else {
                OrderPriceType.LIMIT
            }

            // Same null-or-zero rule as the new order price, but formatted under the trailing
            // condition instead of the normal one.
            TradeFormatUtil.formatOrderPrice(
                    context, OrderConditionType.TRAILING, type, correctReservePrice)
        }.mapDefault()
}

/**
 * 新トリガー価格
 */
fun Observable<RxOptional<ChangeOrderInput>>.newTriggerPriceText(context: Context): Observable<String> {

    return this.mapOptional { NumberFormats.formatDecimal(it?.triggerPrice) }
            .mapDefault()
            .unitYen(context)
}

/**
 * 注文の執行条件名
 * 約定照合逆指値時も表示する
 */
fun Observable<RxOptional<ChangeOrderInput>>.orderConditionText(context: Context): Observable<String> {

    return this.mapOptional {
            if (it == null) return@mapOptional null

            val kbn = it.conditionKbn ?: return@mapOptional null
            // If the condition type or its short label is missing, the whole text falls back to
            // the mapDefault value.
            var result = kbn.toEnumString(context,"short") ?: return@mapOptional null
            when (kbn) {
                OrderConditionType.TRIGGER,
                OrderConditionType.TRAILING -> {
                    // Only trigger and trailing conditions get the order-matching suffix appended;
                    // other types keep just the short label.
                    if (it.isOrderMatching()) {
                        result += context.getString(
                                R.string.stock_order_correct_entry_trigger_match)
                    }
                }
                else -> {}
            }
            result
        }.mapDefault()
}

/**
 * 注文日時
 */
fun Observable<RxOptional<ChangeOrderInput>>.orderDateText(context: Context): Observable<String> {

    return this.mapOptional {
            // Unlike the other texts, the fallback here is the date-format default string resource
            // rather than the plain mapDefault value.
            DateFormats.formatDate(it?.applyTM, DateFormatType.YYYYMMDDHHMM, context)
        }.mapDefault(
                context.getString(R.string.date_format_yyyymmddhhmm_default))
}

/**
 * 注文金額
 */
fun Observable<RxOptional<ChangeOrderInput>>.orderNominalText(
    context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> {

    // The nominal amount goes through amountFormat first, and unitStock then receives the stock
    // stream alongside it.
    return this.mapOptional { it?.orderNominal }
            .amountFormat()
            .unitStock(context, stock)
}
