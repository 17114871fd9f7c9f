package jp.ne.alravel.varadero.models.extensions

import io.reactivex.e_2
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

/**
 * Lookup is keyed on code and exchange code together, not on code alone.
 */
fun Stock.Companion.findOne(
    code: String,
    exchangeCode: String
) = stockDao.findOneBy(code, exchangeCode)

/**
 * An absent stock maps to null through the safe call instead of throwing.
 */
val e_2<RxOptional<Stock>>.code: e_2<RxOptional<String>>
    get() = mapOptional { it?.code }

val e_2<RxOptional<Stock>>.name: e_2<RxOptional<String>>
    get() = mapOptional { it?.name }

val e_2<RxOptional<Stock>>.nameFull: e_2<RxOptional<String>>
    get() = mapOptional { it?.nameFull }

val e_2<RxOptional<Stock>>.isDelisting: e_2<RxOptional<Boolean>>
    get() = mapOptional { it?.isDelisting }
