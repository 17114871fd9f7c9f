/*
 * Style function that switches text to the platform's default bold typeface; the Context argument
 * is not used.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context
import android.graphics.Typeface

import simplex.laguna.ui.style.MutableStyle

internal object BalanceSummaryFirstBoldStyle: Function2<MutableStyle, Context, Unit> {
  override operator fun invoke(style: MutableStyle, context: Context) {
    style.setTypeFace(Typeface.DEFAULT_BOLD)
  }
}
