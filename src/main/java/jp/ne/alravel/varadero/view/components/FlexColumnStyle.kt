/*
 * Style function that sets the style's flexGrow to the value given at construction.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

class FlexColumnStyle(private val flexGlow: Float) : (MutableStyle, Context) -> Unit{
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.flexGrow = flexGlow
    }
}
