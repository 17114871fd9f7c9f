package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Each property below maps a stream of optional summaries to one field. The lambda returns null
 * both when the summary is null and when the field is unset, so callers cannot tell those two
 * cases apart.
 */
val Observable<RxOptional<IQH83MarginSummary>>.dscrCd: Observable<RxOptional<String>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.dscrCd }

val Observable<RxOptional<IQH83MarginSummary>>.liqDtForDispDt: Observable<RxOptional<Date>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.liqDtForDispDt }

val Observable<RxOptional<IQH83MarginSummary>>.marketValue: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.marketValue }

val Observable<RxOptional<IQH83MarginSummary>>.orderNominal: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.orderNominal }

val Observable<RxOptional<IQH83MarginSummary>>.qotAvgTradePrice: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.qotAvgTradePrice }

val Observable<RxOptional<IQH83MarginSummary>>.qotNominal: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.qotNominal }

/**
 * The enum-typed fields follow the same rule: a null here means either no summary or no value.
 */
val Observable<RxOptional<IQH83MarginSummary>>.refundKbn: Observable<RxOptional<RefundDisplayType>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.refundKbn }

val Observable<RxOptional<IQH83MarginSummary>>.spAccKbn: Observable<RxOptional<DepositAccType>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.spAccKbn }

val Observable<RxOptional<IQH83MarginSummary>>.unrealizedPL: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.unrealizedPL }

val Observable<RxOptional<IQH83MarginSummary>>.unrealizedRate: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.unrealizedRate }

// The streams above as calls, the form the summary cell reads them in.

fun Observable<RxOptional<IQH83MarginSummary>>.dscrCd(): Observable<RxOptional<String>> = dscrCd
fun Observable<RxOptional<IQH83MarginSummary>>.liqDtForDispDt(): Observable<RxOptional<Date>> = liqDtForDispDt
fun Observable<RxOptional<IQH83MarginSummary>>.marketValue(): Observable<RxOptional<BigDecimal>> = marketValue
fun Observable<RxOptional<IQH83MarginSummary>>.orderNominal(): Observable<RxOptional<BigDecimal>> = orderNominal
fun Observable<RxOptional<IQH83MarginSummary>>.qotAvgTradePrice(): Observable<RxOptional<BigDecimal>> = qotAvgTradePrice
fun Observable<RxOptional<IQH83MarginSummary>>.qotNominal(): Observable<RxOptional<BigDecimal>> = qotNominal
fun Observable<RxOptional<IQH83MarginSummary>>.refundKbn(): Observable<RxOptional<RefundDisplayType>> = refundKbn
fun Observable<RxOptional<IQH83MarginSummary>>.spAccKbn(): Observable<RxOptional<DepositAccType>> = spAccKbn
fun Observable<RxOptional<IQH83MarginSummary>>.unrealizedPL(): Observable<RxOptional<BigDecimal>> = unrealizedPL
fun Observable<RxOptional<IQH83MarginSummary>>.unrealizedRate(): Observable<RxOptional<BigDecimal>> = unrealizedRate
