/*
 * Exposes the three BigDecimal sum fields of an optional IQH49Response as separate streams, using
 * the same pattern as the element extensions: mapOptional with a safe-call lambda reads one total,
 * so a missing response gives null for that total.
 */
package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH49Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun Observable<RxOptional<IQH49Response>>.sumBuyMarginPositionStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.sumBuyMarginPosition }

fun Observable<RxOptional<IQH49Response>>.sumSellMarginPositionStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.sumSellMarginPosition }

fun Observable<RxOptional<IQH49Response>>.sumUnrealizePLStream(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.sumUnrealizePL }
