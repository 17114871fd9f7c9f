/*
 * Style function that sets the style's width to the value given at construction.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

class FixedColumnStyle(private val width: Int) : (MutableStyle, Context) -> Unit{
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.width = width
    }
}
