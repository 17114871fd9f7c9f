package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.dto.DarkPoolExec
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.TradeType

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Each property below reads one field of the exec. The safe call turns a null exec into null for
 * that field instead of throwing.
 */
val e_2<RxOptional<DarkPoolExec>>.execNominal: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.execNominal }

val e_2<RxOptional<DarkPoolExec>>.execPrc: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.execPrc }

val e_2<RxOptional<DarkPoolExec>>.execTm: e_2<RxOptional<Date>>
    get() = mapOptional { it?.execTm }

val e_2<RxOptional<DarkPoolExec>>.netAmt: e_2<RxOptional<BigDecimal>>
    get() = mapOptional { it?.netAmt }

val e_2<RxOptional<DarkPoolExec>>.spAccKbn: e_2<RxOptional<DepositAccType>>
    get() = mapOptional { it?.spAccKbn }

val e_2<RxOptional<DarkPoolExec>>.tradeKbn: e_2<RxOptional<TradeType>>
    get() = mapOptional { it?.tradeKbn }
