/*
 * Turns a stream of optional IQH49Element values into separate per-field streams, one extension
 * function per property, so callers can bind a single field without unpacking the element
 * themselves. Every function passes mapOptional a lambda that reads one property through a safe
 * call, so a missing element gives null for that field instead of throwing. The functions share no
 * state and can be called in any order or more than once on the same source.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun Observable<RxOptional<IQH49Element>>.backwardationStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.backwardation }

fun Observable<RxOptional<IQH49Element>>.contangoStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.contango }

/**
 * dscrCD is read as the element's String property and passed through unchanged, so any formatting
 * of the code is left to subscribers.
 */
fun Observable<RxOptional<IQH49Element>>.dscrCdStream(): Observable<RxOptional<String>> =
    mapOptional { it?.dscrCD }

fun Observable<RxOptional<IQH49Element>>.liqDtForDispStream(): Observable<RxOptional<Date>> =
    mapOptional { it?.liqDtForDisp }

fun Observable<RxOptional<IQH49Element>>.marketValueStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.marketValue }

fun Observable<RxOptional<IQH49Element>>.nominalStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.nominal }

fun Observable<RxOptional<IQH49Element>>.orderNominalStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.orderNominal }

fun Observable<RxOptional<IQH49Element>>.paymentExpenseStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.paymentExpense }

fun Observable<RxOptional<IQH49Element>>.qotTradeDateStream(): Observable<RxOptional<Date>> =
    mapOptional { it?.qotTradeDate }

fun Observable<RxOptional<IQH49Element>>.qotTradePriceStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.qotTradePrice }

/**
 * The element already holds a RefundDisplayType, so the stream emits that enum directly with no
 * lookup from a raw value.
 */
fun Observable<RxOptional<IQH49Element>>.refundKbnDispStream(): Observable<RxOptional<RefundDisplayType>> =
    mapOptional { it?.refundKbnDisp }

/**
 * The deposit account type follows the same pattern: the DepositAccType value is forwarded as it
 * is stored on the element.
 */
fun Observable<RxOptional<IQH49Element>>.spAccKbnStream(): Observable<RxOptional<DepositAccType>> =
    mapOptional { it?.spAccKbn }

fun Observable<RxOptional<IQH49Element>>.stockLoanAmtStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.stockLoanAmt }

fun Observable<RxOptional<IQH49Element>>.unrealizedPLStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.unrealizedPL }

fun Observable<RxOptional<IQH49Element>>.unrealizedRateStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.unrealizedRate }
