/*
 * Combines two boolean values into one that is true whenever either input is true.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import io.reactivex.functions.BiFunction

class BooleanOrCombiner : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(t1: Boolean, t2: Boolean) = t1 || t2
}
