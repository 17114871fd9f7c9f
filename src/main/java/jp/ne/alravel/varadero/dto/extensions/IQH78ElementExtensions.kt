package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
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
 * Each accessor maps the optional element to one of its fields. The element may be null here, so a
 * missing element and a null field both come out as null and can't be told apart downstream.
 */
fun e_2<RxOptional<IQH78Element>>.observeApplyTM(): e_2<RxOptional<Date?>> =
        mapOptional { it?.applyTM }

fun e_2<RxOptional<IQH78Element>>.observeCorrectReservePrice(): e_2<RxOptional<BigDecimal?>> =
        mapOptional { it?.correctReservePrice }

fun e_2<RxOptional<IQH78Element>>.observeExecList(): e_2<RxOptional<List<IQH78ElementExecutionInfo>?>> =
        mapOptional { it?.execList }

fun e_2<RxOptional<IQH78Element>>.observeExecNominal(): e_2<RxOptional<BigDecimal?>> =
        mapOptional { it?.execNominal }

fun e_2<RxOptional<IQH78Element>>.observeExecCond(): e_2<RxOptional<OrderExecCondType?>> =
        mapOptional { it?.execcond }

fun e_2<RxOptional<IQH78Element>>.observeMarketCD(): e_2<RxOptional<InquiryOrderMarketType?>> =
        mapOptional { it?.marketCD }

/**
 * This is separate from observeExecNominal. Both are BigDecimal, so swapping them still compiles.
 */
fun e_2<RxOptional<IQH78Element>>.observeOrderNominal(): e_2<RxOptional<BigDecimal?>> =
        mapOptional { it?.orderNominal }

fun e_2<RxOptional<IQH78Element>>.observeOrderPrice(): e_2<RxOptional<BigDecimal?>> =
        mapOptional { it?.orderPrice }

/**
 * This reads paymentReserveExecCondCD as PaymentReserveExecCondType, not execcond as
 * OrderExecCondType.
 */
fun e_2<RxOptional<IQH78Element>>.observePaymentReserveExecCondCD(): e_2<RxOptional<PaymentReserveExecCondType?>> =
        mapOptional { it?.paymentReserveExecCondCD }

fun e_2<RxOptional<IQH78Element>>.observeSpAccKbn(): e_2<RxOptional<DepositAccType?>> =
        mapOptional { it?.spAccKbn }

fun e_2<RxOptional<IQH78Element>>.observeTradeKbn(): e_2<RxOptional<TradeType?>> =
        mapOptional { it?.tradeKbn }

fun e_2<RxOptional<IQH78Element>>.observeTriggerPrice(): e_2<RxOptional<BigDecimal?>> =
        mapOptional { it?.triggerPrice }
