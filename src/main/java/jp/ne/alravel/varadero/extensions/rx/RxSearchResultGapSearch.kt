package jp.ne.alravel.varadero.extensions.rx

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/** The price formatted for [stock] (its tick precision), or "" while either is missing. */
fun Observable<RxOptional<BigDecimal>>.formatPrice(stock: Observable<RxOptional<Stock>>, showSign: Boolean, fractionType: FractionType): Observable<String> =
    Observables.combineLatest(this, stock) { price, s -> s.value?.formatPrice(price.value, showSign, fractionType) ?: "" }

/** The name of the market the stock is listed on. */
fun Observable<RxOptional<Stock>>.marketName(): Observable<RxOptional<String>> = mapOptional { it?.primaryMarkedStockExchangeName }

/** A formatted ratio with the percent unit appended; an empty text stays empty. */
fun Observable<String>.toRatioText(context: Context): Observable<String> {
    val unit = context.getString(R.string.unit_percent)
    return map { if (it.isEmpty()) it else it + unit }
}
