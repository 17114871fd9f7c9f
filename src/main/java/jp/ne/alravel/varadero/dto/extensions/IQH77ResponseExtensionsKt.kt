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
 * Every property here projects one field of the response. The lambda gets a nullable response and
 * returns null both when the response is null and when the field is null, so a caller cannot tell
 * those two cases apart from the result.
 */
val Observable<RxOptional<IQH77Response>>.refundExecDetailInformationList: Observable<RxOptional<List<RefundExecDetailInformation>>>
    get() = mapOptional { it?.refundExecDetailInformationList }

/**
 * Amounts are handed on unchanged, with no rounding or scale change applied in this mapping.
 */
val Observable<RxOptional<IQH77Response>>.refundExecExpensTaxSum: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecExpensTaxSum }

val Observable<RxOptional<IQH77Response>>.refundExecManagingExpense: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecManagingExpense }

/**
 * An empty list is handed on as is. Only a null list or a null response makes the lambda return
 * null.
 */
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
