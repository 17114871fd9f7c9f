/*
 * An RxJava BiFunction that combines two Booleans, yielding true if either one is true.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import io.reactivex.functions.BiFunction

class BooleanOrCombiner : BiFunction<Boolean, Boolean, Boolean> {

    override fun apply(t1: Boolean, t2: Boolean): Boolean {
        return t1 || t2
    }
}
