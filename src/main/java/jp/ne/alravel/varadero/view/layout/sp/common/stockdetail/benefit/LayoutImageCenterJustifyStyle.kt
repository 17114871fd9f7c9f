/*
 * Style callback that centers a container's children along its main axis, the Yoga justify-content
 * direction.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object LayoutImageCenterJustifyStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
    }
}
