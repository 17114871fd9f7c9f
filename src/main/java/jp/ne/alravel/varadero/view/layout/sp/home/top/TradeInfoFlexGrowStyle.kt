/*
 * Makes the element take up leftover main-axis space in its parent, using flexGrow 1.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object TradeInfoFlexGrowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1f
    }
}
