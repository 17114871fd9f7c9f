package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import jp.ne.alravel.varadero.models.Industry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Calling without a number passes null on to dao14.findByNo.
 */
fun Industry.Companion.find(no: Int? = null): List<Industry> = dao14.findByNo(no)

fun Industry.Companion.findOne(code: String): Industry? {
    return dao14.findByCode(code)
}

fun e_2<RxOptional<Industry>?>.name(): e_2<RxOptional<String?>> {
    return mapOptional { it?.name }
}
