/*
 * Style function that sets flex grow to 1, so the view stretches to fill leftover space in its
 * flex container.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context

import simplex.laguna.ui.style.MutableStyle

internal object BalanceSummaryFirstFlexGrowStyle: Function2<MutableStyle, Context, Unit> {
  override operator fun invoke(style: MutableStyle, context: Context) {
    style.setFlexGrow(1f)
  }
}
