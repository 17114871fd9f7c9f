package jp.ne.alravel.varadero.dto.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH83Response
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * A null result covers both a missing response and an unset total.
 */
val e_2<RxOptional<IQH83Response>>.sumBuyMarginPosition: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83Response? -> t?.sumBuyMarginPosition }

val e_2<RxOptional<IQH83Response>>.sumSellMarginPosition: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83Response? -> t?.sumSellMarginPosition }

val e_2<RxOptional<IQH83Response>>.sumUnrealizedPL: e_2<RxOptional<BigDecimal?>>
    get() = mapOptional { t: IQH83Response? -> t?.sumUnrealizedPL }
