/*
 * Adds stream selectors that read the text and title of optional news items. A null item gives a
 * null value through the safe call.
 */
package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.News
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun Observable<RxOptional<News>?>.text(): Observable<RxOptional<String>> {
    return mapOptional { it?.text }
}

fun Observable<RxOptional<News>?>.title(): Observable<RxOptional<String>> {
    return mapOptional { it?.title }
}
