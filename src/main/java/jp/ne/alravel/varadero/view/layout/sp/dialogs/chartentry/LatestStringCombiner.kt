/*
 * Drops the Unit trigger and passes its paired string through unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import io.reactivex.functions.BiFunction

class LatestStringCombiner : BiFunction<Unit, String, String> {
    override fun apply(t1: Unit, t2: String) = t2
}
