package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2

import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.Quotes

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional


// #buyQuotesBoard
@Suppress("unused")
fun e_2<RxOptional<Quotes>>.buyQuotesBoard(): e_2<RxOptional<List<Quote>>> {
    // The lambda's value may be null. The safe call turns both an absent Quotes and an unset board
    // into null, so subscribers cannot tell which one was missing.
    return mapOptional { it?.buyQuotesBoard }
}

// #marketOrderQuote
@Suppress("unused")
fun e_2<RxOptional<Quotes>>.marketOrderQuote(): e_2<RxOptional<Quote>> {
    return mapOptional { it?.marketOrderQuote }
}

// #overQuote
@Suppress("unused")
fun e_2<RxOptional<Quotes>>.overQuote(): e_2<RxOptional<Quote>> {
    return mapOptional { it?.overQuote }
}

// #sellQuotesBoard
@Suppress("unused")
fun e_2<RxOptional<Quotes>>.sellQuotesBoard(): e_2<RxOptional<List<Quote>>> {
    return mapOptional { it?.sellQuotesBoard }
}

// #underQuote
@Suppress("unused")
fun e_2<RxOptional<Quotes>>.underQuote(): e_2<RxOptional<Quote>> {
    return mapOptional { it?.underQuote }
}
