package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH77Response
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The execution detail screen reads the responses under these names; each one maps to the field
 * of the same meaning, a null response giving null like the accessors beside it.
 */
fun Observable<RxOptional<IQH78Element>>.executionInfoList(): Observable<RxOptional<List<IQH78ElementExecutionInfo>>> =
        execList()

fun Observable<RxOptional<IQH78Element>>.orderQuantity(): Observable<RxOptional<BigDecimal>> =
        orderNominal()

fun Observable<RxOptional<IQH77Response>>.stockExecDate(): Observable<RxOptional<Date>> = stockExecTradeDt

fun Observable<RxOptional<IQH77Response>>.stockDeliveryDate(): Observable<RxOptional<Date>> = stockExecValueDt

fun Observable<RxOptional<IQH77Response>>.stockDeliveryAmount(): Observable<RxOptional<BigDecimal>> = stockExecGrossAmt

fun Observable<RxOptional<IQH77Response>>.stockExecNetAmount(): Observable<RxOptional<BigDecimal>> = stockExecNetAmt

fun Observable<RxOptional<IQH77Response>>.stockRewardCommission(): Observable<RxOptional<BigDecimal>> =
        stockExecTotalCorrectCommission

fun Observable<RxOptional<IQH77Response>>.refundExecDate(): Observable<RxOptional<Date>> = refundExecTradeDt

fun Observable<RxOptional<IQH77Response>>.refundDeliveryDate(): Observable<RxOptional<Date>> = refundExecValueDt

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

fun Observable<RxOptional<IQH77Response>>.refundExecMrgDeliveredInformationList(): Observable<RxOptional<List<RefundExecMrgDeliveredInformation>>> =
        refundExecMrgDeliveredInformationList

/**
 * The detail list holds the margin (new) execution first and the closing execution second, the
 * same order the view model's total commission reads them in.
 */
class RefundExecInformation(val marginExecDetail: RefundExecDetailInformation?,
                            val closeExecDetail: RefundExecDetailInformation?)

fun Observable<RxOptional<IQH77Response>>.refundExecInformation(): Observable<RxOptional<RefundExecInformation>> =
        mapOptional { response ->
          response?.refundExecDetailInformationList?.let {
            RefundExecInformation(it.getOrNull(0), it.getOrNull(1))
          }
        }
