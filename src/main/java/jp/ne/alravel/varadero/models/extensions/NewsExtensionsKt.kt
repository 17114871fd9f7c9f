package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import jp.ne.alravel.varadero.models.News
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * A null News gives a null text through the safe call.
 */
fun e_2<RxOptional<News>?>.text(): e_2<RxOptional<String?>> {
    return mapOptional { it?.text }
}

fun e_2<RxOptional<News>?>.title(): e_2<RxOptional<String?>> {
    return mapOptional { it?.title }
}
