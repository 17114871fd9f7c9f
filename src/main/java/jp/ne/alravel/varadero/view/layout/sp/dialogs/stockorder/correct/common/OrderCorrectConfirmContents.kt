package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.extensions.displayTradeTypeForPaymentReserve
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.extensions.rx.execNominalText
import jp.ne.alravel.varadero.extensions.rx.orderExpDateText
import jp.ne.alravel.varadero.extensions.rx.orderStatusText
import jp.ne.alravel.varadero.extensions.rx.paymentReserveExpDateText
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.utils.ResourceMessages
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.router.Router
import androidx.fragment.app.Fragment

// The pieces the correction confirm screen builds its rows from, under the names it calls them.

/** The old order price, bound into a label row's value (see [OldPriceBinder]). */
internal fun orderPriceContent(oldPrice: Observable<String>, fragment: OrderCorrectConfirmFragment) =
    OldPriceBinder(oldPrice, fragment)

/** The old trigger price with its "or more / or less" suffix (see [PriceSuffixRowBuilder]). */
internal fun triggerPriceContent(oldPrice: Observable<String>, suffix: BehaviorSubject<String>, fragment: OrderCorrectConfirmFragment) =
    PriceSuffixRowBuilder(oldPrice, suffix, fragment)

/** The old reserve price with its exec / correct label (see [TriggerSuffixRowBuilder]). */
internal fun reservePriceContent(oldPrice: Observable<String>, suffix: Observable<String>, isTrigger: Observable<Boolean>,
                                 fragment: OrderCorrectConfirmFragment) =
    TriggerSuffixRowBuilder(oldPrice, suffix, isTrigger, fragment)

/** The old profit width of the payment reserve. */
internal fun paymentReserveProfitContent(oldPriceText: Observable<String>) = OldProfitWidthTextBinder(oldPriceText)

/** The old loss width of the payment reserve. */
internal fun paymentReserveLossContent(oldPriceText: Observable<String>) = OldLossWidthTextBinder(oldPriceText)

/* 訂正入力の変更有無 */
internal fun ChangeOrderInput.orderPriceChanged(): Boolean = isChangedOrderPrice
internal fun ChangeOrderInput.triggerPriceChanged(): Boolean = isChangedTriggerPrice
internal fun ChangeOrderInput.reservePriceChanged(): Boolean = isChangedReservePrice

/** A trigger order starts its reserve price when the trigger fires (the "exec" wording); a trailing order corrects it. */
internal fun ChangeOrderInput.isCorrectTriggerStartView(): Boolean = conditionKbn == OrderConditionType.TRIGGER

/* 訂正入力の表示文字列: no input gives null, so the row keeps its previous text. */
internal fun ChangeOrderInput?.tradeTypeText(context: Context): String? = this?.tradeKbn?.toEnumString(context)
internal fun ChangeOrderInput?.accountTypeText(context: Context): String? = this?.spAccKbn?.toEnumString(context, "short")
internal fun ChangeOrderInput?.execConditionText(context: Context): String? = this?.execcond?.toEnumString(context)
internal fun ChangeOrderInput?.paymentReserveTradeTypeText(context: Context): String? =
    this?.tradeKbn?.displayTradeTypeForPaymentReserve?.toEnumString(context)
internal fun ChangeOrderInput?.paymentReserveMethodText(context: Context): String? = this?.paymentReserveKbn?.toEnumString(context)
internal fun ChangeOrderInput?.paymentReserveExecConditionText(context: Context): String? =
    this?.paymentReserveExecCondCD?.toEnumString(context)

/** "1" in paymentReCancelCorrectKbn: the payment reserve is cancelled (its switch was turned off). */
internal fun RxOptional<String>.isTriggerFlagCancel(): Boolean = value == "1"

/* 訂正前の値段 */
internal fun OrderExecutionPrices.priceText(context: Context): String = formatOrderPrice(context)
internal fun OrderExecutionPrices.reservePriceText(context: Context): String = formatCorrectReservePrice(context)

/** A number with the yen unit. */
internal fun Observable<BigDecimal>.unitYen(context: Context): Observable<String> =
    map { RxOptional(it) }.numberFormat().unitYen(context)

/** The message of [resId] (see [ResourceMessages.formatResource]). */
internal fun ResourceMessages.message(resId: Int): String = formatResource(resId)

/** An OK / Cancel alert whose choice comes back under [actionId]. */
internal fun Router.showAlert(actionId: String, message: String, okLabel: String, cancelLabel: String?) =
    showAlert(dialogId = actionId, message = message, defaultButtonTitle = okLabel, cancelButtonTitle = cancelLabel)

/** Opens [path] from [from] with [param] (see [Router.navigate]). */
internal fun Router.pushState(from: Fragment, path: String, param: Any?) = navigate(from, path, param)

/* 注文照会の応答: its first order (see [OrderCorrectConfirmViewModel.orderExecution]). */
private fun Observable<RxOptional<IQH78Response>>.firstOrder(): Observable<RxOptional<IQH78Element>> =
    mapOptional { it?.list?.getOrNull(0) }

internal fun Observable<RxOptional<IQH78Response>>.execNominalText(context: Context, stock: Observable<RxOptional<Stock>>) =
    firstOrder().execNominalText(context, stock)
internal fun Observable<RxOptional<IQH78Response>>.orderExpDateText(context: Context) = firstOrder().orderExpDateText(context)
internal fun Observable<RxOptional<IQH78Response>>.orderStatusText(context: Context) = firstOrder().orderStatusText(context)
internal fun Observable<RxOptional<IQH78Response>>.paymentReserveExpDateText(context: Context) =
    firstOrder().paymentReserveExpDateText(context)

/** This rule followed by [other]. */
internal fun StyleRule.mergeStyle(other: StyleRule?): StyleRule = merge(other)
