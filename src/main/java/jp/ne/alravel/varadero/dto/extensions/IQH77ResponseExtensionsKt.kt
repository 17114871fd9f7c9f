package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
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
val e_2<RxOptional<IQH77Response>>.refundExecDetailInformationList: e_2<RxOptional<List<RefundExecDetailInformation>>>
    get() = mapOptional { it?.refundExecDetailInformationList }

/**
 * Amounts are handed on unchanged, with no rounding or scale change applied in this mapping.
 */
val e_2<RxOptional<IQH77Response>>.refundExecExpensTaxSum: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecExpensTaxSum }

val e_2<RxOptional<IQH77Response>>.refundExecManagingExpense: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecManagingExpense }

/**
 * An empty list is handed on as is. Only a null list or a null response makes the lambda return
 * null.
 */
val e_2<RxOptional<IQH77Response>>.refundExecMrgDeliveredInformationList: e_2<RxOptional<List<RefundExecMrgDeliveredInformation>>>
    get() = mapOptional { it?.refundExecMrgDeliveredInformationList }

val e_2<RxOptional<IQH77Response>>.refundExecPayInterest: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecPayInterest }

val e_2<RxOptional<IQH77Response>>.refundExecRcvInterest: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecRcvInterest }

val e_2<RxOptional<IQH77Response>>.refundExecRegistrationFee: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecRegistrationFee }

val e_2<RxOptional<IQH77Response>>.refundExecStockLoanAmt: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecStockLoanAmt }

val e_2<RxOptional<IQH77Response>>.refundExecTradeDt: e_2<RxOptional<Date>>
    get() = mapOptional { it?.refundExecTradeDt }

val e_2<RxOptional<IQH77Response>>.refundExecValueCash: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.refundExecValueCash }

val e_2<RxOptional<IQH77Response>>.refundExecValueDt: e_2<RxOptional<Date>>
    get() = mapOptional { it?.refundExecValueDt }

val e_2<RxOptional<IQH77Response>>.stockExecGrossAmt: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockExecGrossAmt }

val e_2<RxOptional<IQH77Response>>.stockExecNetAmt: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockExecNetAmt }

val e_2<RxOptional<IQH77Response>>.stockExecTotalCorrectCommission: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.stockExecTotalCorrectCommission }

val e_2<RxOptional<IQH77Response>>.stockExecTradeDt: e_2<RxOptional<Date>>
    get() = mapOptional { it?.stockExecTradeDt }

val e_2<RxOptional<IQH77Response>>.stockExecValueDt: e_2<RxOptional<Date>>
    get() = mapOptional { it?.stockExecValueDt }
