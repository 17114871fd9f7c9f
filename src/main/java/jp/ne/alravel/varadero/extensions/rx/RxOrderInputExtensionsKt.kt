/*
 * Derives display strings for an order-input screen from a stream of optional OrderInput values.
 * Each function maps the current OrderInput to text inside mapOptional, giving null or a
 * placeholder when data is missing, then ends with mapDefault to produce a String stream. The
 * market label also combines the order's market type with a separate TradeStock stream through
 * TradeFormatUtil.tradeLabels. The other functions read only the OrderInput. Margin and non-margin
 * orders are told apart by orderInputType, which selects the enum string segment.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.extensions.prefixMarkForPaymentReserveType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.utils.NumberFormats

/**
 * marketName の変換
 */
fun Observable<RxOptional<OrderInput>>.marketNameWithPrimaryMarket(context: Context, tradeStock: Observable<RxOptional<TradeStock>>): Observable<String> =
    TradeFormatUtil.tradeLabels(
        context,
        markEnabled = true,
        marketType = mapOptional { it?.getMarketType() },
        tradeStock = tradeStock
    ).mapDefault()

/**
 * orderExpDate の変換
 */
fun Observable<RxOptional<OrderInput>>.orderExpDateText(context: Context): Observable<String> =
    mapOptional {
        if (it == null) return@mapOptional null
        // MARGIN and MARGIN_CLOSE orders use the margin segment unless tradeKbn is an actual
        // trade. A null tradeKbn counts as not actual, so a MARGIN order with no tradeKbn reads
        // validKigen from segment.margin. A null validKigen gives no value.
        when {
            // 建注文かつ約定注文じゃないとき
            (it.orderInputType == OrderInputType.MARGIN || it.orderInputType == OrderInputType.MARGIN_CLOSE) && !(it.tradeKbn?.isActualTrade ?: false) ->
                it.validKigen?.toEnumString(context, "segment.margin") ?: return@mapOptional null
            else ->
                it.validKigen?.toEnumString(context, "segment.stock") ?: return@mapOptional null
        }
    }.mapDefault()

/*
    paymentReserveExpDate に関する Observable の変換
 */
fun Observable<RxOptional<OrderInput>>.paymentReserveExpDateText(context: Context): Observable<String> =
    mapOptional {
        if (it == null) return@mapOptional null
        // Unlike the expiry text, only orderInputType decides here. Any type other than MARGIN or
        // MARGIN_CLOSE, including a null type, uses segment.stock.
        when {
            // 信用注文以外のとき
            it.orderInputType != OrderInputType.MARGIN && it.orderInputType != OrderInputType.MARGIN_CLOSE ->
                it.paymentReserveValidTermKbn?.toEnumString(context, "segment.stock") ?: return@mapOptional null
            else ->
                it.paymentReserveValidTermKbn?.toEnumString(context, "segment.margin") ?: return@mapOptional null
        }
    }.mapDefault()

/**
 * [OrderInput] の [OrderInput.tradeKbn] を paymentReserve の表記で表示する
 */
fun Observable<RxOptional<OrderInput>>.paymentReserveTradeTypeText(context: Context): Observable<String> =
    mapOptional { orderInput ->
        when (orderInput?.tradeKbn ?: return@mapOptional null) {
            // Each opening trade type maps to the trade that closes it, keeping its suffix. For
            // example, STOCK_BUY becomes STOCK_SELL and MARGIN_NEW_BUY_DAY becomes
            // MARGIN_CLOSE_SELL_DAY. Closing or unlisted types give no value.
            TradeType.STOCK_BUY ->
                TradeType.STOCK_SELL
            TradeType.MARGIN_NEW_BUY_DEFINITE ->
                TradeType.MARGIN_CLOSE_SELL_DEFINITE
            TradeType.MARGIN_NEW_SELL_DEFINITE ->
                TradeType.MARGIN_CLOSE_BUY_DEFINITE
            TradeType.MARGIN_NEW_BUY_INDEFINITE ->
                TradeType.MARGIN_CLOSE_SELL_INDEFINITE
            TradeType.MARGIN_NEW_SELL_INDEFINITE ->
                TradeType.MARGIN_CLOSE_BUY_INDEFINITE
            TradeType.MARGIN_NEW_BUY_DAY ->
                TradeType.MARGIN_CLOSE_SELL_DAY
            TradeType.MARGIN_NEW_SELL_DAY ->
                TradeType.MARGIN_CLOSE_BUY_DAY
            TradeType.MARGIN_NEW_BUY_SHORT ->
                TradeType.MARGIN_CLOSE_SELL_SHORT
            TradeType.MARGIN_NEW_SELL_SHORT ->
                TradeType.MARGIN_CLOSE_BUY_SHORT
            else -> return@mapOptional null
        }.toEnumString(context)
    }.mapDefault()

/**
 * 価格に単位を付けて表示する
 */
fun Observable<RxOptional<OrderInput>>.priceText(context: Context): Observable<String> {
    return mapOptional {
        val defaultString = context.getString(R.string.number_format_default)
        val yenString = context.getString(R.string.unit_yen)
        // A missing order or conditionKbn falls back to the default number string followed by the
        // yen unit. Otherwise TradeFormatUtil.formatOrderPrice formats the price using
        // conditionKbn and the order's price type.
        if (it == null) {
            return@mapOptional defaultString + yenString
        }
        val conditionKbn = it.conditionKbn ?: return@mapOptional defaultString + yenString
        TradeFormatUtil.formatOrderPrice(
            context,
            conditionKbn,
            it.getOrderPriceType(),
            it.orderPrice
        )
    }.mapDefault()
}

/**
 * ±注文幅に prefix 表示する
 */
fun Observable<RxOptional<OrderInput>>.profitOrLossWidthPrefixText(context: Context, isProfit: Boolean): Observable<String> =
    mapOptional { orderInput ->
        val tradeKbn = orderInput?.tradeKbn ?: return@mapOptional null
        // The sign mark depends on both tradeKbn and isProfit.
        tradeKbn.prefixMarkForPaymentReserveType(context, isProfit)
    }.mapDefault()

/**
 * 買い逆指値注文に表記を付けて表示する
 */
fun Observable<RxOptional<OrderInput>>.reservePriceText(context: Context): Observable<String> =
    mapOptional {
        val defaultString = context.getString(R.string.number_format_default)
        val yenString = context.getString(R.string.unit_yen)
        if (it == null) {
            return@mapOptional defaultString + yenString
        }
        val priceText = StringBuilder()
        val reservePrice = it.correctReservePrice
        val orderPriceType = it.getCorrectReserveOrderPriceType()
        // A MARKET reserve type shows its label instead of a number. Any other type, or a null
        // type, shows the reserve price with the yen unit, and the default string replaces the
        // number when formatDecimal returns null.
        if (orderPriceType != null && orderPriceType == OrderPriceType.MARKET) {
            orderPriceType.toEnumString(context)
        } else {
            priceText.append(NumberFormats.formatDecimal(reservePrice) ?: defaultString)
            priceText.append(yenString)
            priceText.toString()
        }
    }.mapDefault()
