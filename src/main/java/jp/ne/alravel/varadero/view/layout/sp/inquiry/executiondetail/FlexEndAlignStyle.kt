/*
 * Sets the style's alignItems to FLEX_END, which pushes children to the end of the cross axis, and
 * changes nothing else.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.MutableStyle

internal object FlexEndAlignStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            alignItems = YogaAlign.FLEX_END
        }
    }
}
