/*
 * Style function with grow 1, shrink 1 and basis 0, so siblings that use it split the free space
 * equally whatever their content size.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

object InsufficientFlexStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            flexGrow = 1f
            flexShrink = 1f
            flexBasis = 0f
        }
    }
}
