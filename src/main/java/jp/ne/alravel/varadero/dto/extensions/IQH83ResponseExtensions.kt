package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH83Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * A null result covers both a missing response and an unset total.
 */
val Observable<RxOptional<IQH83Response>>.sumBuyMarginPosition: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83Response? -> t?.sumBuyMarginPosition }

val Observable<RxOptional<IQH83Response>>.sumSellMarginPosition: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83Response? -> t?.sumSellMarginPosition }

val Observable<RxOptional<IQH83Response>>.sumUnrealizedPL: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { t: IQH83Response? -> t?.sumUnrealizedPL }
