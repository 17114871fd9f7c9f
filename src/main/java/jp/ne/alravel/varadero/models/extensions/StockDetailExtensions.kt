package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2

import java.math.BigDecimal

import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.StockPrice

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional


// #dividendYield
@Suppress("unused")
fun e_2<RxOptional<StockDetail>>.dividendYield(): e_2<RxOptional<BigDecimal>> {
    // As in every selector here, a null StockDetail and an unset field both come out as null. An
    // absent figure is passed on as null and never becomes zero.
    return mapOptional { it?.dividendYield }
}

// #pbr
@Suppress("unused")
fun e_2<RxOptional<StockDetail>>.pbr(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { it?.pbr }
}

// #per
@Suppress("unused")
fun e_2<RxOptional<StockDetail>>.per(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { it?.per }
}

// #stockPrice
@Suppress("unused")
fun e_2<RxOptional<StockDetail>>.stockPrice(): e_2<RxOptional<StockPrice>> {
    return mapOptional { it?.stockPrice }
}

// #stockYield
@Suppress("unused")
fun e_2<RxOptional<StockDetail>>.stockYield(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { it?.stockYield }
}
