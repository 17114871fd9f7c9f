/*
 * Rx helpers that read fields from streams of optional market symbols and format prices against
 * them. Each keeps the optional wrapper so a missing symbol flows through as empty; the price
 * formatter instead joins a price stream with a symbol stream and falls back to a placeholder.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxPlaceholder
import simplex.laguna.core.rx.mapOptional

fun <T : Symbol> Observable<RxOptional<T>>.code(): Observable<RxOptional<String>> {
    return this.mapOptional { it?.code }
}

/**
 * Only MarketIndex and ForeignExchange carry a flag resource; every other Symbol subtype maps to
 * null.
 */
fun Observable<RxOptional<Symbol>>.countryFlagDrawable(): Observable<RxOptional<Int>> {
    return this.mapOptional {
        when(it) {
            is MarketIndex -> it.countryFlagDrawableRes
            is ForeignExchange -> it.countryFlagDrawableRes
            else -> null
        }
    }
}

fun <T : Symbol> Observable<RxOptional<T>>.symbolName(): Observable<RxOptional<String>> {
    return this.mapOptional { it?.name }
}

fun <T : Symbol> Observable<RxOptional<BigDecimal>>.symbolPriceFormat(
        symbol: Observable<RxOptional<T>>,
        signCharCount: Boolean = false,
        fractionType: FractionType = FractionType.UNSPECIFIED,
        defaultString: String = RxPlaceholder.INSTANCE.placeholder): Observable<String> {
    // Emits only after both streams have emitted; the placeholder is used when the symbol is
    // absent or formatPrice returns null, while a missing price is still passed to formatPrice as
    // null.
    return Observable.combineLatest(this, symbol, BiFunction<RxOptional<BigDecimal>, RxOptional<T>, String> { pr, sy ->
        sy.value?.formatPrice(pr.value, signCharCount, fractionType) ?: defaultString
    })
}
