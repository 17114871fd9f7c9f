/*
 * Style function that places the first child at the start, the last at the end, and equal gaps
 * between the children.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object AccountInfoSpaceBetweenStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
