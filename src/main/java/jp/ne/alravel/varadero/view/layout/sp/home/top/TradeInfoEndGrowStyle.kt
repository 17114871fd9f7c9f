/*
 * Lets the element grow to fill any free space along its parent's main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object TradeInfoEndGrowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1f
    }
}
