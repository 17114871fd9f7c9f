/*
 * Lifts single fields of IQH62Element through a stream of optional elements, so callers can chain,
 * for example, source.orderPrice() instead of writing the mapping themselves. Every function has
 * the same shape: mapOptional applied to a safe-call read of one property, so nothing here
 * subscribes and each call returns a new derived Observable.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.IQH62Element
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderStatusType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.TradeType

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The lambda returns null both when the element itself is null and when aplyDtTm is unset, so
 * downstream values cannot tell these two cases apart.
 */
fun Observable<RxOptional<IQH62Element>>.aplyDtTm(): Observable<RxOptional<Date>> =
    this.mapOptional { it?.aplyDtTm }

fun Observable<RxOptional<IQH62Element>>.execNominal(): Observable<RxOptional<BigDecimal>> =
    this.mapOptional { it?.execNominal }

fun Observable<RxOptional<IQH62Element>>.orderNominal(): Observable<RxOptional<BigDecimal>> =
    this.mapOptional { it?.orderNominal }

fun Observable<RxOptional<IQH62Element>>.orderPrice(): Observable<RxOptional<BigDecimal>> =
    this.mapOptional { it?.orderPrice }

fun Observable<RxOptional<IQH62Element>>.orderSts(): Observable<RxOptional<OrderStatusType>> =
    this.mapOptional { it?.orderSts }

fun Observable<RxOptional<IQH62Element>>.paymentReserveKbn(): Observable<RxOptional<PaymentReserveType>> =
    this.mapOptional { it?.paymentReserveKbn }

fun Observable<RxOptional<IQH62Element>>.spAccKbn(): Observable<RxOptional<DepositAccType>> =
    this.mapOptional { it?.spAccKbn }

fun Observable<RxOptional<IQH62Element>>.tradeKbn(): Observable<RxOptional<TradeType>> =
    this.mapOptional { it?.tradeKbn }
