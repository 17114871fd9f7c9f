package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.MarketIndexPrice
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Both accessors map a null price to a null value through the safe call.
 */
fun e_2<RxOptional<MarketIndexPrice>?>.change(): e_2<RxOptional<BigDecimal?>> {
    return mapOptional { it?.change }
}

fun e_2<RxOptional<MarketIndexPrice>?>.changeRatio(): e_2<RxOptional<BigDecimal?>> {
    return mapOptional { it?.changeRatio }
}
