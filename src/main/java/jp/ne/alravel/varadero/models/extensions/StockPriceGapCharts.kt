package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.StockPrice
import simplex.laguna.core.rx.RxOptional

/** The last close of each price (the call form of [lastClose]). */
fun Observable<RxOptional<StockPrice>>.lastClose(): Observable<RxOptional<BigDecimal>> = lastClose
