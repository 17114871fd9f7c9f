/*
 * Fixes an account info row at 64 dp tall, converted to pixels for the context, and centers its
 * children on the cross axis through Yoga alignment.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object MarginOrderAccountInfoStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(DimensionUtils.dpToPx(context, 64))
        style.setAlignItems(YogaAlign.CENTER)
    }
}
