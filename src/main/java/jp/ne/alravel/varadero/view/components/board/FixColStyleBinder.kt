/*
 * Styles a fixed-width column: content centred, no flex growth, and a flex basis of fixedWidth,
 * used as given with no pixel conversion.
 */
package jp.ne.alravel.varadero.view.components.board

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal class FixColStyleBinder(private val fixedWidth: Float) : (MutableStyle, Context) -> Unit{
    override fun invoke(style: MutableStyle, context: Context) {

        style.justifyContent = YogaJustify.CENTER
        style.flexGrow = 0.0f
        style.setFlexBasis(fixedWidth)

    }

}
