/*
 * Makes the content take up the remaining row space and right-aligns its text, centered
 * vertically.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object SimpleCellRightContentStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setFlexGrow(1f)
        // Grow 1 with basis 0 makes siblings that use the same settings split the free space
        // equally, whatever their content width.
        style.setFlexBasis(0f)
        style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
