/*
 * Rx function giving true only when the first two flags are false and the third true.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import io.reactivex.functions.Function

object ThirdFlagPredicate : Function<Triple<Boolean, Boolean, Boolean>, Boolean> {
  override fun apply(it: Triple<Boolean, Boolean, Boolean>): Boolean {
    return !it.first && !it.second && it.third
  }
}
