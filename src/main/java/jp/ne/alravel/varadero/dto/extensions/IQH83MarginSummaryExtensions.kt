package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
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
val e_2<RxOptional<IQH83MarginSummary>>.dscrCd: e_2<RxOptional<String?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.dscrCd }

val e_2<RxOptional<IQH83MarginSummary>>.liqDtForDispDt: e_2<RxOptional<Date?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.liqDtForDispDt }

val e_2<RxOptional<IQH83MarginSummary>>.marketValue: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.marketValue }

val e_2<RxOptional<IQH83MarginSummary>>.orderNominal: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.orderNominal }

val e_2<RxOptional<IQH83MarginSummary>>.qotAvgTradePrice: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.qotAvgTradePrice }

val e_2<RxOptional<IQH83MarginSummary>>.qotNominal: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.qotNominal }

/**
 * The enum-typed fields follow the same rule: a null here means either no summary or no value.
 */
val e_2<RxOptional<IQH83MarginSummary>>.refundKbn: e_2<RxOptional<RefundDisplayType?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.refundKbn }

val e_2<RxOptional<IQH83MarginSummary>>.spAccKbn: e_2<RxOptional<DepositAccType?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.spAccKbn }

val e_2<RxOptional<IQH83MarginSummary>>.unrealizedPL: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.unrealizedPL }

val e_2<RxOptional<IQH83MarginSummary>>.unrealizedRate: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83MarginSummary? -> t?.unrealizedRate }
