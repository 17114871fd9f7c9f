package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import simplex.laguna.core.rx.RxOptional

// IQH83MarginSummaryExtensions' streams as calls, the form the summary cell reads them in.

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
