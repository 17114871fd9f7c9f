/*
 * Style function that sets flexGrow to 1, so the element takes the space left along its
 * container's main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

object ChartFlexStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            flexGrow = 1f
        }
    }
}
