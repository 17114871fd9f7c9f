/*
 * Exposes individual fields of IQH77Response streams as streams of their own. Each is built from
 * mapOptional, whose lambda receives the response as a nullable value and reads it with a safe
 * call, so a missing response gives null rather than throwing. The functions further down only
 * rename those properties and add no logic, so changing a property also changes what its alias
 * returns. Only refundExecInformation builds a new value, splitting the detail list into two
 * entries by position.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH77Response
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The list is passed on exactly as the response holds it; an empty list stays an empty list and is
 * not turned into null here.
 */
val Observable<RxOptional<IQH77Response>>.refundExecDetailInformationList: Observable<RxOptional<List<RefundExecDetailInformation>>>
    get() = mapOptional { it?.refundExecDetailInformationList }

/**
 * Every scalar accessor below follows this pattern: the safe call makes a null response yield
 * null, and a null field yields null as well, so callers cannot tell the two cases apart.
 */
val Observable<RxOptional<IQH77Response>>.refundExecExpensTaxSum: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecExpensTaxSum }

val Observable<RxOptional<IQH77Response>>.refundExecManagingExpense: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecManagingExpense }

val Observable<RxOptional<IQH77Response>>.refundExecMrgDeliveredInformationList: Observable<RxOptional<List<RefundExecMrgDeliveredInformation>>>
    get() = mapOptional { it?.refundExecMrgDeliveredInformationList }

val Observable<RxOptional<IQH77Response>>.refundExecPayInterest: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecPayInterest }

val Observable<RxOptional<IQH77Response>>.refundExecRcvInterest: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecRcvInterest }

val Observable<RxOptional<IQH77Response>>.refundExecRegistrationFee: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecRegistrationFee }

val Observable<RxOptional<IQH77Response>>.refundExecStockLoanAmt: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecStockLoanAmt }

val Observable<RxOptional<IQH77Response>>.refundExecTradeDt: Observable<RxOptional<Date>>
    get() = mapOptional { it?.refundExecTradeDt }

val Observable<RxOptional<IQH77Response>>.refundExecValueCash: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecValueCash }

val Observable<RxOptional<IQH77Response>>.refundExecValueDt: Observable<RxOptional<Date>>
    get() = mapOptional { it?.refundExecValueDt }

/**
 * Gross and net amounts are separate fields, and the delivery alias further down reads this gross
 * one, not the net.
 */
val Observable<RxOptional<IQH77Response>>.stockExecGrossAmt: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockExecGrossAmt }

val Observable<RxOptional<IQH77Response>>.stockExecNetAmt: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockExecNetAmt }

val Observable<RxOptional<IQH77Response>>.stockExecTotalCorrectCommission: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockExecTotalCorrectCommission }

val Observable<RxOptional<IQH77Response>>.stockExecTradeDt: Observable<RxOptional<Date>>
    get() = mapOptional { it?.stockExecTradeDt }

val Observable<RxOptional<IQH77Response>>.stockExecValueDt: Observable<RxOptional<Date>>
    get() = mapOptional { it?.stockExecValueDt }

/**
 * The execution detail screen reads the responses under these names; each one maps to the field
 * of the same meaning, a null response giving null like the accessors beside it.
 */
fun Observable<RxOptional<IQH77Response>>.stockExecDate(): Observable<RxOptional<Date>> = stockExecTradeDt

/**
 * The delivery date is the value date, while the execution date is the trade date; the refund
 * aliases repeat the same pairing.
 */
fun Observable<RxOptional<IQH77Response>>.stockDeliveryDate(): Observable<RxOptional<Date>> = stockExecValueDt

/**
 * The delivery amount reads the gross amount, and stockExecNetAmount reads the net amount, so
 * swapping these targets changes what the screen shows for each.
 */
fun Observable<RxOptional<IQH77Response>>.stockDeliveryAmount(): Observable<RxOptional<BigDecimal>> = stockExecGrossAmt

fun Observable<RxOptional<IQH77Response>>.stockExecNetAmount(): Observable<RxOptional<BigDecimal>> = stockExecNetAmt

fun Observable<RxOptional<IQH77Response>>.stockRewardCommission(): Observable<RxOptional<BigDecimal>> =
        stockExecTotalCorrectCommission

fun Observable<RxOptional<IQH77Response>>.refundExecDate(): Observable<RxOptional<Date>> = refundExecTradeDt

fun Observable<RxOptional<IQH77Response>>.refundDeliveryDate(): Observable<RxOptional<Date>> = refundExecValueDt

/**
 * For refunds, the delivery amount reads the value cash field, not any of the interest or cost
 * fields.
 */
fun Observable<RxOptional<IQH77Response>>.refundDeliveryAmount(): Observable<RxOptional<BigDecimal>> = refundExecValueCash

fun Observable<RxOptional<IQH77Response>>.refundIncomeInterest(): Observable<RxOptional<BigDecimal>> = refundExecRcvInterest

fun Observable<RxOptional<IQH77Response>>.refundPaymentInterest(): Observable<RxOptional<BigDecimal>> = refundExecPayInterest

fun Observable<RxOptional<IQH77Response>>.refundStockLendingCost(): Observable<RxOptional<BigDecimal>> = refundExecStockLoanAmt

fun Observable<RxOptional<IQH77Response>>.refundManagementCost(): Observable<RxOptional<BigDecimal>> =
        refundExecManagingExpense

fun Observable<RxOptional<IQH77Response>>.refundRegistrationCost(): Observable<RxOptional<BigDecimal>> =
        refundExecRegistrationFee

fun Observable<RxOptional<IQH77Response>>.refundConsumptionTaxSum(): Observable<RxOptional<BigDecimal>> =
        refundExecExpensTaxSum

/**
 * This function has the same name as the property it returns; Kotlin keeps them apart, and a call
 * written with parentheses reaches this function.
 */
fun Observable<RxOptional<IQH77Response>>.refundExecMrgDeliveredInformationList(): Observable<RxOptional<List<RefundExecMrgDeliveredInformation>>> =
        refundExecMrgDeliveredInformationList

/**
 * The detail list holds the margin (new) execution first and the closing execution second, the
 * same order the view model's total commission reads them in.
 */
class RefundExecInformation(val marginExecDetail: RefundExecDetailInformation?,
                            val closeExecDetail: RefundExecDetailInformation?)

/**
 * Returns null only when the response or its list is null. An empty list still gives a non-null
 * RefundExecInformation whose two details are both null.
 */
fun Observable<RxOptional<IQH77Response>>.refundExecInformation(): Observable<RxOptional<RefundExecInformation>> =
        mapOptional { response ->
          response?.refundExecDetailInformationList?.let {
            // getOrNull keeps short lists from throwing. A one-entry list gives (entry, null), and
            // a three-entry list gives its first two entries while the third is dropped.
            RefundExecInformation(it.getOrNull(0), it.getOrNull(1))
          }
        }
