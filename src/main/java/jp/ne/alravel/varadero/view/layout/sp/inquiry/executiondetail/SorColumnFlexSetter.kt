/*
 * Sizes a column from free space alone, so siblings with equal grow split the width evenly, and
 * aligns its content to the vertical centre and the end edge.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import android.view.Gravity

import simplex.laguna.ui.style.MutableStyle

internal class SorColumnFlexSetter :
    ((MutableStyle, Context) -> Unit) {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setFlexBasis(0F)
        style.setFlexGrow(1F)
        style.setGravity(Gravity.CENTER_VERTICAL or Gravity.END)
    }
}
