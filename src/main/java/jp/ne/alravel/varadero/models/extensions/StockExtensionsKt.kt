/*
 * Looks up one stock by code and exchange code through the companion's dao. It also maps streams
 * of optional stocks to streams of single fields via mapOptional; the lambdas use safe calls, so
 * an absent stock maps to null.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Passes both keys straight to dao.findByCodeAndExchange, so the return type is whatever that
 * query returns.
 */
fun Stock.Companion.findOne(
    code: String,
    exchangeCode: String
) = dao.findByCodeAndExchange(code, exchangeCode)

val Observable<RxOptional<Stock>>.code: Observable<RxOptional<String>>
    get() = mapOptional { it?.code }

val Observable<RxOptional<Stock>>.name: Observable<RxOptional<String>>
    get() = mapOptional { it?.name }

val Observable<RxOptional<Stock>>.nameFull: Observable<RxOptional<String>>
    get() = mapOptional { it?.nameFull }

val Observable<RxOptional<Stock>>.isDelisting: Observable<RxOptional<Boolean>>
    get() = mapOptional { it?.isDelisting }

/** [name] in call form, as the balance screens read it. */
fun Observable<RxOptional<Stock>>.name(): Observable<RxOptional<String>> = name
