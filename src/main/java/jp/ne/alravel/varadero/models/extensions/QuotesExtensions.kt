/*
 * Projects a stream of optional Quotes onto single fields, one extension per field, so callers
 * chain only on the part they need. Each reads its property through a safe call on the possibly
 * null value, and the last two simply forward.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable

import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.Quotes

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional


// #buyQuotesBoard
@Suppress("unused")
fun Observable<RxOptional<Quotes>>.buyQuotesBoard(): Observable<RxOptional<List<Quote>>> {
    // A null Quotes yields null here rather than an exception.
    return mapOptional { it?.buyQuotesBoard }
}

// #marketOrderQuote
@Suppress("unused")
fun Observable<RxOptional<Quotes>>.marketOrderQuote(): Observable<RxOptional<Quote>> {
    return mapOptional { it?.marketOrderQuote }
}

// #overQuote
@Suppress("unused")
fun Observable<RxOptional<Quotes>>.overQuote(): Observable<RxOptional<Quote>> {
    return mapOptional { it?.overQuote }
}

// #sellQuotesBoard
@Suppress("unused")
fun Observable<RxOptional<Quotes>>.sellQuotesBoard(): Observable<RxOptional<List<Quote>>> {
    return mapOptional { it?.sellQuotesBoard }
}

// #underQuote
@Suppress("unused")
fun Observable<RxOptional<Quotes>>.underQuote(): Observable<RxOptional<Quote>> {
    return mapOptional { it?.underQuote }
}

/**
 * Same stream as buyQuotesBoard, under a shorter name.
 */
fun Observable<RxOptional<Quotes>>.buyQuotes() = buyQuotesBoard()

fun Observable<RxOptional<Quotes>>.sellQuotes() = sellQuotesBoard()
