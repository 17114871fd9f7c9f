/*
 * Styles a close-order account info row as 88 dp tall with its children centered on the cross
 * axis. It adds a thin border only on the bottom edge, which the border builder sets before the
 * finished border is applied to the style.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object MarginOrderCloseAccountInfoStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(DimensionUtils.dpToPx(context, 88))
        style.setAlignItems(YogaAlign.CENTER)

        val borderBuilder = BorderStyle.builder(context)
        borderBuilder.bottomEdge()
        borderBuilder.thinWidth()

        style.setBorder(borderBuilder.build())
    }
}
