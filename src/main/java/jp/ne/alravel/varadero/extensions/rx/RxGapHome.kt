package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.Observable
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.Symbol
import simplex.laguna.core.rx.RxOptional

/** The symbol's icon: the country flag of a market index or exchange rate (see [countryFlagDrawable]). */
val Observable<RxOptional<Symbol>>.iconImage: Observable<RxOptional<Int>> get() = countryFlagDrawable()

/** The symbol's name (see [symbolName]). */
val Observable<RxOptional<Symbol>>.symbolName: Observable<RxOptional<String>> get() = symbolName()

/** The amount as text, or the placeholder while absent (see [amountFormat]). */
fun Observable<RxOptional<BigDecimal>>.mapOptionalNumber(): Observable<String> = amountFormat()
