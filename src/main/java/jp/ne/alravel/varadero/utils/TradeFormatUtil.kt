/*
 * Formats trading values for display: prices and price ranges with a yen unit or a placeholder,
 * order prices by condition and price type, and reactive market-type labels. inquiryLabels and
 * tradeLabels combine a market-type stream with a stock stream through a combiner. The combiner
 * adds an asterisk mark when the market is the stock's primary one and marking is enabled.
 * Placeholder and unit text come from string resources through the given Context.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.getUnitFractionDigits
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.extensions.isZero
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.utils.NumberFormats

object TradeFormatUtil {
    /**
     * True maps to the maru text and false to the batsu text. The else branch yields null, and
     * mapDefault supplies an empty string for a missing result.
     */
    fun matrixMark(context: Context, valid: Observable<RxOptional<Boolean>>): Observable<String> = valid.mapOptional {
        when (it) {
            true -> context.getString(R.string.common_maru)
            false -> context.getString(R.string.common_batsu)
            else -> null
        }
    }.mapDefault("")

    fun formatPriceRange(
        context: Context,
        lowPrice: BigDecimal?,
        highPrice: BigDecimal?,
        stock: Stock?
    ): String {
        val defaultFormat = context.getString(R.string.number_format_default)
        val unitYen = context.getString(R.string.unit_yen)
        // Fraction digits come from the stock's price units for each bound on its own, so a null
        // stock leaves the digits null.
        val lowPriceDigits = stock?.priceUnits?.getUnitFractionDigits(lowPrice)
        // A null or zero bound, or one formatDecimal cannot format, shows the placeholder. For
        // example, low null and high 1500 give the placeholder, " - ", the formatted 1500, and the
        // yen unit once at the end.
        val lowPriceString = if (lowPrice.isNullOrZero()) defaultFormat else NumberFormats.formatDecimal(
            lowPrice,
            lowPriceDigits
        ) ?: defaultFormat
        val highPriceDigits = stock?.priceUnits?.getUnitFractionDigits(highPrice)
        val highPriceString =
            if (highPrice.isNullOrZero()) defaultFormat
            else (NumberFormats.formatDecimal(highPrice, highPriceDigits) ?: defaultFormat)
        return lowPriceString + " - " + highPriceString + unitYen
    }

    fun formatPrice(context: Context, price: BigDecimal?, withUnit: Boolean = true): String {
        // A zero price shows the market-order label, without the yen unit even when withUnit is
        // true. A null price skips this check and shows the placeholder when formatDecimal returns
        // null.
        if (price?.isZero() == true) {
            return OrderPriceType.MARKET.toEnumString(context)
        }
        val priceStringLabel =
            NumberFormats.formatDecimal(price) ?: context.getString(R.string.number_format_default)
        return when {
            withUnit -> priceStringLabel + context.getString(R.string.unit_yen)
            else -> priceStringLabel
        }
    }

    fun formatOrderPrice(
        context: Context,
        orderConditionType: OrderConditionType,
        orderPriceType: OrderPriceType,
        price: BigDecimal?
    ): String {
        val defaultFormat = context.getString(R.string.number_format_default)
        val unitYen = context.getString(R.string.unit_yen)
        // A trigger condition always shows the placeholder with the yen unit, whatever the price
        // type or price.
        if (orderConditionType == OrderConditionType.TRIGGER) {
            return defaultFormat + unitYen
        } else {
            // For other conditions only LIMIT shows the price; every other price type shows the
            // market-order label and ignores price.
            return if (orderPriceType == OrderPriceType.LIMIT) {
                val priceStringLabel = NumberFormats.formatDecimal(price) ?: defaultFormat
                priceStringLabel + unitYen
            } else {
                OrderPriceType.MARKET.toEnumString(context)
            }
        }
    }

    fun inquiryLabels(
        context: Context,
        markEnabled: Boolean?,
        marketType: Observable<RxOptional<InquiryOrderMarketType>>,
        stock: Observable<RxOptional<Stock>>
    ): Observable<RxOptional<String>> {
        val combiner = InquiryMarkCombiner<RxOptional<InquiryOrderMarketType>, RxOptional<Stock>, RxOptional<String>>(
            context,
            markEnabled
        )

        // combineLatest emits nothing until both streams have emitted, then emits again whenever
        // either one does.
        return Observable.combineLatest(marketType, stock, combiner)
    }

    fun tradeLabels(
        context: Context,
        markEnabled: Boolean?,
        marketType: Observable<RxOptional<TradeMarketType>>,
        tradeStock: Observable<RxOptional<TradeStock>>
    ): Observable<RxOptional<String>> {
        val combiner = TradeMarkCombiner<RxOptional<TradeMarketType>, RxOptional<TradeStock>, RxOptional<String>>(
            context,
            markEnabled
        )
        return Observable.combineLatest(marketType, tradeStock, combiner)
    }

    /**
     * Turns the latest market type and trade stock into a label. An empty optional on either side
     * gives an empty optional. The asterisk is added only when the market type equals the stock's
     * primary market type and markEnabled is true, so null counts as disabled.
     */
    class TradeMarkCombiner<T1 : Any, T2 : Any, R : Any>(val context: Context, val markEnabled: Boolean?) :
        BiFunction<T1, T2, R> {
        override fun apply(t1: T1, t2: T2): R {
            // The generic inputs are cast at run time to RxOptional holding TradeStock and
            // TradeMarketType, so the streams must carry those types.
            val stock = (t2 as RxOptional<*>).value as TradeStock?
            return if (stock == null) RxOptional<String>(null) as R
            else {
                val marketType = (t1 as RxOptional<*>).value as TradeMarketType?
                if (marketType == null) RxOptional<String>(null) as R
                else {
                    val marketTypeLabel = marketType.toEnumString(context)
                    if (marketType == stock.primaryMarketType && markEnabled == true)
                        RxOptional<String>(marketTypeLabel + context.getString(R.string.mark_asterisk)) as R
                    else RxOptional<String>(marketTypeLabel) as R
                }
            }
        }
    }

    /**
     * Works like TradeMarkCombiner, but the primary-market test compares the inquiry market type's
     * htsValue with the stock's primaryExchangeCode.
     */
    class InquiryMarkCombiner<T1 : Any, T2 : Any, R : Any>(val context: Context, val markEnabled: Boolean?) :
        BiFunction<T1, T2, R> {
        override fun apply(t1: T1, t2: T2): R {
            val stock = (t2 as RxOptional<*>).value as Stock?
            return if (stock == null) RxOptional<String>(null) as R
            else {
                val marketType = (t1 as RxOptional<*>).value as InquiryOrderMarketType?
                if (marketType == null) RxOptional<String>(null) as R
                else {
                    val marketTypeLabel = marketType.toEnumString(context)
                    if (marketType.htsValue == stock.primaryExchangeCode && markEnabled == true)
                        RxOptional<String>(marketTypeLabel + context.getString(R.string.mark_asterisk)) as R
                    else RxOptional<String>(marketTypeLabel) as R
                }
            }
        }
    }
}
