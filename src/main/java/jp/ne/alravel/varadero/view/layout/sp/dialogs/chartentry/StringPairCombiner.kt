/*
 * Ignores the Unit value and returns the string paired with it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import io.reactivex.functions.BiFunction

class StringPairCombiner : BiFunction<Unit, String, String> {
    override fun apply(t1: Unit, t2: String) = t2
}
