package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.functions.BiFunction

import simplex.laguna.core.rx.RxOptional

/** Emits an empty value while the flag is set, otherwise the given value. */
class NullIfFlagLimitCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    /**
     * t1 must be a Boolean and t2 an RxOptional, or the casts throw. While t1 is true, an empty
     * optional is returned.
     */
    override fun apply(t1: T1, t2: T2): R {
        val optional = t2 as RxOptional<*>
        return if (t1 as Boolean) {
            RxOptional<Any>(null) as R
        } else {
            optional as R
        }
    }

}
