/*
 * Projects single fields of an IQH78Element stream into their own streams of optionals, one
 * extension function per field. Each projection hands mapOptional a lambda over the element, and
 * the aliases at the end delegate to these projections instead of reading the element themselves.
 * The functions share no state and need no particular call order.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.TradeType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import java.math.BigDecimal
import java.util.Date

/**
 * The lambda receives the element or null, and the safe call returns null when no element is
 * present, so mapOptional gets the same null for a missing element as for a missing field.
 */
fun Observable<RxOptional<IQH78Element>>.applyTM(): Observable<RxOptional<Date>> =
        mapOptional { it?.applyTM }

fun Observable<RxOptional<IQH78Element>>.correctReservePrice(): Observable<RxOptional<BigDecimal>> =
        mapOptional { it?.correctReservePrice }

/**
 * executionInfoList below delegates here, so changing this projection also changes that alias.
 */
fun Observable<RxOptional<IQH78Element>>.execList(): Observable<RxOptional<List<IQH78ElementExecutionInfo>>> =
        mapOptional { it?.execList }

fun Observable<RxOptional<IQH78Element>>.execNominal(): Observable<RxOptional<BigDecimal>> =
        mapOptional { it?.execNominal }

fun Observable<RxOptional<IQH78Element>>.execcond(): Observable<RxOptional<OrderExecCondType>> =
        mapOptional { it?.execcond }

fun Observable<RxOptional<IQH78Element>>.marketCD(): Observable<RxOptional<InquiryOrderMarketType>> =
        mapOptional { it?.marketCD }

/**
 * This is separate from execNominal. Both are BigDecimal, so swapping them still compiles.
 */
fun Observable<RxOptional<IQH78Element>>.orderNominal(): Observable<RxOptional<BigDecimal>> =
        mapOptional { it?.orderNominal }

fun Observable<RxOptional<IQH78Element>>.orderPrice(): Observable<RxOptional<BigDecimal>> =
        mapOptional { it?.orderPrice }

fun Observable<RxOptional<IQH78Element>>.paymentReserveExecCondCD(): Observable<RxOptional<PaymentReserveExecCondType>> =
        mapOptional { it?.paymentReserveExecCondCD }

fun Observable<RxOptional<IQH78Element>>.spAccKbn(): Observable<RxOptional<DepositAccType>> =
        mapOptional { it?.spAccKbn }

fun Observable<RxOptional<IQH78Element>>.tradeKbn(): Observable<RxOptional<TradeType>> =
        mapOptional { it?.tradeKbn }

/**
 * orderPrice, triggerPrice, correctReservePrice, execNominal and orderNominal all produce
 * BigDecimal streams, so the type checker cannot tell when a caller picks the wrong one.
 */
fun Observable<RxOptional<IQH78Element>>.triggerPrice(): Observable<RxOptional<BigDecimal>> =
        mapOptional { it?.triggerPrice }

/**
 * The order's market, which decides whether a market order may be chosen on correction.
 */
fun Observable<RxOptional<IQH78Element>>.observeMarketType(): Observable<RxOptional<InquiryOrderMarketType>> = marketCD()

/** The execution detail screen reads these under the names below. */
fun Observable<RxOptional<IQH78Element>>.executionInfoList(): Observable<RxOptional<List<IQH78ElementExecutionInfo>>> =
        execList()

/**
 * orderQuantity emits exactly what orderNominal emits, not execNominal.
 */
fun Observable<RxOptional<IQH78Element>>.orderQuantity(): Observable<RxOptional<BigDecimal>> =
        orderNominal()
