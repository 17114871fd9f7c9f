package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.Symbol
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import simplex.laguna.core.rx.mapOptional
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.extensions.triggerDatetime
import jp.ne.alravel.varadero.models.extensions.triggerStatusType
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.utils.DateFormatType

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

/** The symbol's icon: the country flag of a market index or exchange rate (see [countryFlagDrawable]). */
val Observable<RxOptional<Symbol>>.iconImage: Observable<RxOptional<Int>> get() = countryFlagDrawable()

/** The symbol's name (see [symbolName]). */
val Observable<RxOptional<Symbol>>.symbolName: Observable<RxOptional<String>> get() = symbolName()

/** The amount as text, or the placeholder while absent (see [amountFormat]). */
fun Observable<RxOptional<BigDecimal>>.mapOptionalNumber(): Observable<String> = amountFormat()

/** The price formatted for [stock] (its tick precision), or "" while either is missing. */
fun Observable<RxOptional<BigDecimal>>.formatPrice(stock: Observable<RxOptional<Stock>>, showSign: Boolean, fractionType: FractionType): Observable<String> =
    Observables.combineLatest(this, stock) { price, s -> s.value?.formatPrice(price.value, showSign, fractionType) ?: "" }

/** The name of the market the stock is listed on. */
fun Observable<RxOptional<Stock>>.marketName(): Observable<RxOptional<String>> = mapOptional { it?.primaryMarkedStockExchangeName }

/** A formatted ratio with the percent unit appended; an empty text stays empty. */
fun Observable<String>.toRatioText(context: Context): Observable<String> {
    val unit = context.getString(R.string.unit_percent)
    return map { if (it.isEmpty()) it else it + unit }
}

// Texts of an alert row in the alert select list.

/** When the alert fired (date and time), or empty while it has not fired. */
fun Observable<RxOptional<StockAlert>>.expiryDuration(context: Context): Observable<String> =
    triggerDatetime().dateFormat(DateFormatType.YYYYMMDDHHMM, context, defaultString = "")

/** The alert's status (enabled, disabled, triggered), or empty without one. */
fun Observable<RxOptional<StockAlert>>.additionalName(context: Context): Observable<String> =
    triggerStatusType().enumFormat(context).mapDefault("")
