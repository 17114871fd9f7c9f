package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Each function here projects one field of the element into its own stream. The lambda's `it` is
 * nullable, so `?.` turns an absent element into a null field instead of throwing.
 */
fun e_2<RxOptional<IQH49Element>>.backwardationStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.backwardation }

fun e_2<RxOptional<IQH49Element>>.contangoStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.contango }

fun e_2<RxOptional<IQH49Element>>.dscrCdStream(): e_2<RxOptional<String?>> =
    mapOptional { it?.dscrCD }

/**
 * Dates pass through exactly as the element holds them, with no formatting here.
 */
fun e_2<RxOptional<IQH49Element>>.liqDtForDispStream(): e_2<RxOptional<Date?>> =
    mapOptional { it?.liqDtForDisp }

fun e_2<RxOptional<IQH49Element>>.marketValueStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.marketValue }

fun e_2<RxOptional<IQH49Element>>.nominalStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.nominal }

fun e_2<RxOptional<IQH49Element>>.orderNominalStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.orderNominal }

fun e_2<RxOptional<IQH49Element>>.paymentExpenseStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.paymentExpense }

fun e_2<RxOptional<IQH49Element>>.qotTradeDateStream(): e_2<RxOptional<Date?>> =
    mapOptional { it?.qotTradeDate }

fun e_2<RxOptional<IQH49Element>>.qotTradePriceStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.qotTradePrice }

/**
 * Enum fields pass through unchanged. A null element and a null enum value both give null, so
 * callers cannot tell them apart.
 */
fun e_2<RxOptional<IQH49Element>>.refundKbnDispStream(): e_2<RxOptional<RefundDisplayType?>> =
    mapOptional { it?.refundKbnDisp }

fun e_2<RxOptional<IQH49Element>>.spAccKbnStream(): e_2<RxOptional<DepositAccType?>> =
    mapOptional { it?.spAccKbn }

fun e_2<RxOptional<IQH49Element>>.stockLoanAmtStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.stockLoanAmt }

fun e_2<RxOptional<IQH49Element>>.unrealizedPLStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.unrealizedPL }

fun e_2<RxOptional<IQH49Element>>.unrealizedRateStream(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.unrealizedRate }
