/*
 * Justifies a container's children to FLEX_END, which packs them toward the end of its main axis
 * instead of the start.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

object MarginOrderCloseAccountInfoSection2JustifyStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setJustifyContent(YogaJustify.FLEX_END)
    }
}
