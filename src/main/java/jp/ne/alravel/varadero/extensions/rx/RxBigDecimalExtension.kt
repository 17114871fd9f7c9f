package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * 絶対値
 */
val Observable<RxOptional<BigDecimal>>.absoluteValue: Observable<RxOptional<BigDecimal>>
    get() = mapOptional { it?.abs() }
