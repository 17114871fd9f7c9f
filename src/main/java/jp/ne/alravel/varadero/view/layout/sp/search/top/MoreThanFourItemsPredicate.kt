/*
 * Rx mapping that is true only for lists of five or more elements.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import io.reactivex.functions.Function

internal object MoreThanFourItemsPredicate : Function<List<*>, Boolean> {
    override fun apply(t: List<*>): Boolean {
        return t.size > 4
    }
}
