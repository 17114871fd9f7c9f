/*
 * Turns streams of optional order records into display strings and theme colours for order
 * screens: IQH78Element feeds the text functions and IQH62Element feeds the two colour functions.
 * Each function is an extension on an Observable of RxOptional that builds a new stream and keeps
 * no state of its own. Most follow one chain: mapOptional picks and formats a field, mapDefault
 * replaces a null result with fallback text, and unitYen or unitStock adds the unit. The old*
 * functions reuse the current-value formatters inside an "old value" format string, and
 * marketCodeTextByExecCondType merges this stream with the market label stream through
 * combineLatest.
 */
package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import simplex.laguna.core.extensions.isNullOrZero
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * applyTM is shown as year-month-day hour-minute, and mapDefault puts the placeholder string from
 * resources in place of a null result.
 */
fun Observable<RxOptional<IQH78Element>>.orderDateText(context: Context): Observable<String> =
    mapOptional { DateFormats.formatDate(it?.applyTM, DateFormatType.YYYYMMDDHHMM, context) }
        .mapDefault(context.getString(R.string.date_format_yyyymmddhhmm_default))

/**
 * Uses map rather than mapOptional, so an absent element still yields text: its null price counts
 * as market. For example, a price of 1500 becomes the formatted decimal followed by the yen unit,
 * while 0 or null becomes the MARKET enum label.
 */
fun Observable<RxOptional<IQH78Element>>.orderPriceText(context: Context): Observable<String> =
    map {
        val unit = context.getString(R.string.unit_yen)
        val orderPrice = it.value?.orderPrice
        // An empty or zero price means a market order
        val orderPriceType = if (orderPrice.isNullOrZero()) OrderPriceType.MARKET else OrderPriceType.LIMIT
        if (orderPriceType == OrderPriceType.LIMIT) {
            (NumberFormats.formatDecimal(orderPrice) ?: context.getString(R.string.number_format_default)) + unit
        } else {
            orderPriceType.toEnumString(context)
        }
    }

fun Observable<RxOptional<IQH78Element>>.orderConditionText(context: Context): Observable<String> =
    mapOptional {
        // With no condition type the early return hands null to mapDefault, so the suffix logic
        // never runs.
        val str = it?.conditionKbn?.toEnumString(context, "short") ?: return@mapOptional null
        // The trigger-match suffix is added only for TRIGGER and TRAILING orders with
        // isOrderMatching true. Every other case keeps the short label alone.
        val is_end = when (it?.conditionKbn) {
            OrderConditionType.TRIGGER, OrderConditionType.TRAILING ->
                if (it?.isOrderMatching == true) context.getString(R.string.stock_order_correct_entry_trigger_match) else ""
            else ->
                ""
        }
        "$str$is_end"
    }.mapDefault()

/**
 * orderNominal is formatted as an amount and then passed to unitStock, which also takes the stock
 * stream.
 */
fun Observable<RxOptional<IQH78Element>>.orderNominalText(context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> =
    mapOptional { it?.orderNominal }.amountFormat().unitStock(context, stock)

/**
 * A missing element or status gives null, so mapDefault applies; otherwise the status uses the
 * "inquiryOrder" label variant.
 */
fun Observable<RxOptional<IQH78Element>>.orderStatusText(context: Context): Observable<String> =
    mapOptional { it?.orderSts?.toEnumString(context, "inquiryOrder") ?: return@mapOptional null }.mapDefault()

fun Observable<RxOptional<IQH78Element>>.orderExpDateText(context: Context): Observable<String> =
    mapOptional {
        when (it?.validTermKbn) {
            // Only WEEK shows a date, validDate as month-day; every other term shows its
            // full-width enum label.
            OrderExecutionExpDateType.WEEK -> DateFormats.formatDate(it?.validDate, DateFormatType.MMDD, context)
            else -> it?.validTermKbn?.toEnumString(context, "fullWidth")
        }
    }.mapDefault()

fun Observable<RxOptional<IQH78Element>>.orderExpDateTextByExecCondType(context: Context): Observable<String> =
    mapOptional {
        // WEEK shows validDate as MMDD and any other term shows its full-width label. A null term
        // yields null.
        when (it?.validTermKbn) {
            // Gives the same text as orderExpDateText for every term; the WEEK branch just returns
            // early.
            OrderExecutionExpDateType.WEEK ->
                return@mapOptional DateFormats.formatDate(it?.validDate, DateFormatType.MMDD, context)
            else ->
                it?.validTermKbn?.toEnumString(context, "fullWidth")
        }
    }.mapDefault()

/**
 * Builds on orderPriceText, so a market order shows the market label inside the old-price format.
 */
fun Observable<RxOptional<IQH78Element>>.oldOrderPriceText(context: Context): Observable<String> =
    orderPriceText(context).map { context.getString(R.string.stock_order_format_old_price, it) }

/**
 * Builds on orderReservePriceText, so a null or zero correction reserve price shows the market
 * label inside this format.
 */
fun Observable<RxOptional<IQH78Element>>.oldOrderCorrectReservePriceText(context: Context): Observable<String> =
    orderReservePriceText(context).map { context.getString(R.string.stock_order_format_old_correct_reserve_price, it) }

/**
 * unitYen is applied after mapDefault, so it also acts on the fallback text when triggerPrice is
 * missing.
 */
fun Observable<RxOptional<IQH78Element>>.oldOrderTriggerPriceText(context: Context): Observable<String> =
    mapOptional { NumberFormats.formatDecimal(it?.triggerPrice) }.mapDefault().unitYen(context)

// 損失値幅
fun Observable<RxOptional<IQH78Element>>.orderLossWidthText(context: Context): Observable<String> =
    mapOptional { NumberFormats.formatDecimal(it?.lossWidth, format = true) }.mapDefault().unitYen(context)

/**
 * abs() drops the sign, so a lossWidth of -50 shows as 50, while orderLossWidthText formats the
 * signed value with format = true.
 */
fun Observable<RxOptional<IQH78Element>>.oldOrderLossWidthText(context: Context): Observable<String> =
    mapOptional { NumberFormats.formatDecimal(it?.lossWidth?.abs()) }.mapDefault().unitYen(context)

// 利益値幅
fun Observable<RxOptional<IQH78Element>>.orderProfitWidthText(context: Context): Observable<String> =
    mapOptional { NumberFormats.formatDecimal(it?.profitWidth, format = true) }.mapDefault().unitYen(context)

/**
 * As with the old loss width, abs() shows -30 as 30, while orderProfitWidthText keeps the sign.
 */
fun Observable<RxOptional<IQH78Element>>.oldOrderProfitWidthText(context: Context): Observable<String> =
    mapOptional { NumberFormats.formatDecimal(it?.profitWidth?.abs()) }.mapDefault().unitYen(context)

fun Observable<RxOptional<IQH62Element>>.orderStatusTextColor(context: Context): Observable<Int> =
    mapOptional {
        // A missing element or status, and any status not listed, falls to the else branch and
        // uses the plain text colour.
        context.getColorFromTheme(when (it?.orderSts) {
            // Orders still in progress, including partial fills, watched orders and corrections,
            // share the normal status colour.
            OrderStatusType.ACCEPTED, OrderStatusType.WAIT_ORDER, OrderStatusType.CORRECTED,
            OrderStatusType.EXECUTED_PART, OrderStatusType.ORDERED, OrderStatusType.GTC_PART_EXPIRED,
            OrderStatusType.OBSERVE, OrderStatusType.CORRECTING ->
                R.attr.lg_color_status_normal
            // Cancels that are in progress and cancels that are done share one cancel colour.
            OrderStatusType.CANCELING, OrderStatusType.CANCELLED ->
                R.attr.lg_color_status_cancel
            // Only full execution gets the positive colour; EXECUTED_PART stays in the normal
            // group.
            OrderStatusType.EXECUTED ->
                R.attr.lg_color_status_positive
            else ->
                R.attr.lg_color_text
        })
    }.unwrap()

/**
 * Same rule as orderPriceText but reads correctReservePrice. For example, 0 gives the MARKET label
 * and 980 gives the formatted 980 followed by the yen unit.
 */
fun Observable<RxOptional<IQH78Element>>.orderReservePriceText(context: Context): Observable<String> =
    map {
        val unit = context.getString(R.string.unit_yen)
        val correctReservePrice = it.value?.correctReservePrice
        // An empty or zero price means a market order
        val orderPriceType = if (correctReservePrice.isNullOrZero()) OrderPriceType.MARKET else OrderPriceType.LIMIT
        if (orderPriceType == OrderPriceType.LIMIT) {
            (NumberFormats.formatDecimal(correctReservePrice) ?: context.getString(R.string.number_format_default)) + unit
        } else {
            orderPriceType.toEnumString(context)
        }
    }

/**
 * execNominal goes through the same amount and stock-unit chain as orderNominalText.
 */
fun Observable<RxOptional<IQH78Element>>.execNominalText(context: Context, stock: Observable<RxOptional<Stock>>): Observable<String> =
    mapOptional { it?.execNominal }.amountFormat().unitStock(context, stock)

/**
 * An absent element gives null, which is not SOR, so the result is false.
 */
fun Observable<RxOptional<IQH78Element>>.isSorOrder(): Observable<Boolean> =
    this.map { it.value?.execcond == OrderExecCondType.SOR }

/**
 * combineLatest emits only after both the label stream and this stream have emitted, and then
 * again whenever either changes. Cross and cross-reservation orders replace the market label with
 * the fixed cross-order market text.
 */
fun Observable<RxOptional<IQH78Element>>.marketCodeTextByExecCondType(
    context: Context,
    stock: Observable<RxOptional<Stock>>
): Observable<String> =
    Observables.combineLatest(marketCodeText(context, stock), this) { code, element ->
        when (element.value?.execcond) {
            // Both cross types share one label, and every other condition keeps the label from
            // marketCodeText.
            OrderExecCondType.CROSS, OrderExecCondType.CROSS_RESERVATION ->
                context.getString(R.string.stock_order_label_cross_order_market)
            else ->
                code
        }
    }

/**
 * marketCD and the stock stream go to TradeFormatUtil.inquiryLabels, and mapDefault covers a null
 * label.
 */
fun Observable<RxOptional<IQH78Element>>.marketCodeText(
    context: Context,
    stock: Observable<RxOptional<Stock>>
): Observable<String> =
    TradeFormatUtil.inquiryLabels(context, true, mapOptional { it?.marketCD }, stock).mapDefault()

fun Observable<RxOptional<IQH78Element>>.paymentReserveExpDateText(context: Context): Observable<String> =
    mapOptional {
        when (it?.paymentReserveValidTermKbn) {
            // Only WEEK shows a date, as MMDD. Other terms use the default enum label, and a
            // null term yields null.
            PaymentReserveExpDateType.WEEK ->
                return@mapOptional DateFormats.formatDate(it?.paymentReserveValidDT, DateFormatType.MMDD, context)
            else ->
                it?.paymentReserveValidTermKbn?.toEnumString(context)
        }
    }.mapDefault()

/**
 * Only these five statuses get the grey-out background. Unlike orderStatusTextColor's normal
 * group, OBSERVE, CORRECTING and GTC_PART_EXPIRED get the plain background here, as do a missing
 * element and every other status.
 */
fun Observable<RxOptional<IQH62Element>>.cellColor(context: Context): Observable<Int> =
    mapOptional {
        context.getColorFromTheme(when (it?.orderSts) {
            OrderStatusType.ACCEPTED,
            OrderStatusType.WAIT_ORDER,
            OrderStatusType.EXECUTED_PART,
            OrderStatusType.ORDERED,
            OrderStatusType.CORRECTED ->
                R.attr.lg_color_gray_out
            else ->
                R.attr.lg_color_background
        })
    }.unwrap()
