/*
 * Style rule, invoked with a mutable style and a context, that sizes the node to a 25 by 25 dp
 * square, aligns children to the cross-axis end and centres them along the main axis.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object ListShortcutIconMergeStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, it: Context) {
        style.alignItems = YogaAlign.FLEX_END
        style.justifyContent = YogaJustify.CENTER
        style.width = DimensionUtils.dpToPx(it, 25)
        style.height = DimensionUtils.dpToPx(it, 25)
    }
}
