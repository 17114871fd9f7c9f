/*
 * Lets the element grow into the remaining space and lays out its children with the first and last
 * at the edges and equal gaps between.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object OperationItemAreaStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1f
        style.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
