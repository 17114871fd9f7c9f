package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.models.Quote
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * An absent Quote and a null field both give null from the lambda, so a missing quantity or price
 * looks the same as a missing quote.
 */
fun e_2<RxOptional<Quote>>.buyQuantity(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.buyQuantity }
}

fun e_2<RxOptional<Quote>>.buyQuoteType(): e_2<RxOptional<QuoteType>> {
    return mapOptional { value -> value?.buyQuoteType }
}

fun e_2<RxOptional<Quote>>.price(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.price }
}

fun e_2<RxOptional<Quote>>.sellQuantity(): e_2<RxOptional<BigDecimal>> {
    return mapOptional { value -> value?.sellQuantity }
}

fun e_2<RxOptional<Quote>>.sellQuoteType(): e_2<RxOptional<QuoteType>> {
    return mapOptional { value -> value?.sellQuoteType }
}
