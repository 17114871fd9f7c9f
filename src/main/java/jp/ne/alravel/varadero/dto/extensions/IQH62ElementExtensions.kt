package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2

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
 * The safe call returns null when the element itself is null, so mapOptional gets null both for a
 * missing element and for a missing field; the same holds for every accessor below.
 */
fun e_2<RxOptional<IQH62Element>>.aplyDtTm(): e_2<RxOptional<Date>> =
    this.mapOptional { it?.aplyDtTm }

/**
 * BigDecimal values are passed through as read, with no rounding or scale change.
 */
fun e_2<RxOptional<IQH62Element>>.execNominal(): e_2<RxOptional<BigDecimal>> =
    this.mapOptional { it?.execNominal }

fun e_2<RxOptional<IQH62Element>>.orderNominal(): e_2<RxOptional<BigDecimal>> =
    this.mapOptional { it?.orderNominal }

fun e_2<RxOptional<IQH62Element>>.orderPrice(): e_2<RxOptional<BigDecimal>> =
    this.mapOptional { it?.orderPrice }

fun e_2<RxOptional<IQH62Element>>.orderSts(): e_2<RxOptional<OrderStatusType>> =
    this.mapOptional { it?.orderSts }

fun e_2<RxOptional<IQH62Element>>.paymentReserveKbn(): e_2<RxOptional<PaymentReserveType>> =
    this.mapOptional { it?.paymentReserveKbn }

fun e_2<RxOptional<IQH62Element>>.spAccKbn(): e_2<RxOptional<DepositAccType>> =
    this.mapOptional { it?.spAccKbn }

fun e_2<RxOptional<IQH62Element>>.tradeKbn(): e_2<RxOptional<TradeType>> =
    this.mapOptional { it?.tradeKbn }
