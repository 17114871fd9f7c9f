/*
 * Extension properties that turn a stream of optional DarkPoolExec values into streams of single
 * fields. Each getter calls mapOptional with a null-safe read, so the lambda yields null for that
 * field when no exec is present.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.DarkPoolExec
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.TradeType

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * The getter runs on every access, so each read builds a new mapped Observable.
 */
val Observable<RxOptional<DarkPoolExec>>.execNominal: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.execNominal }

val Observable<RxOptional<DarkPoolExec>>.execPrc: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.execPrc }

val Observable<RxOptional<DarkPoolExec>>.execTm: Observable<RxOptional<Date>>
    get() = mapOptional { it?.execTm }

val Observable<RxOptional<DarkPoolExec>>.netAmt: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.netAmt }

/**
 * The value arrives already typed as DepositAccType.
 */
val Observable<RxOptional<DarkPoolExec>>.spAccKbn: Observable<RxOptional<DepositAccType>>
    get() = mapOptional { it?.spAccKbn }

val Observable<RxOptional<DarkPoolExec>>.tradeKbn: Observable<RxOptional<TradeType>>
    get() = mapOptional { it?.tradeKbn }
