/*
 * Sets alignItems to FLEX_END exactly as FlexEndAlignStyle does, pushing children to the
 * cross-axis end and changing nothing else.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.MutableStyle

internal object FlexEndAlignStyleAlt : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            alignItems = YogaAlign.FLEX_END
        }
    }
}
