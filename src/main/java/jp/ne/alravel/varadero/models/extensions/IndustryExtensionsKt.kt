package jp.ne.alravel.varadero.models.extensions

import io.reactivex.Observable
import jp.ne.alravel.varadero.models.Industry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Calling without a number passes null on as the limit, giving every row.
 */
fun Industry.Companion.find(no: Int? = null): List<Industry> = dao.findAllWithLimit(no)

fun Industry.Companion.findOne(code: String): Industry? {
    return dao.findOne(code)
}

fun Observable<RxOptional<Industry>?>.name(): Observable<RxOptional<String>> {
    return mapOptional { it?.name }
}

fun Industry.Companion.findByCode(code: String) = findOne(code)
