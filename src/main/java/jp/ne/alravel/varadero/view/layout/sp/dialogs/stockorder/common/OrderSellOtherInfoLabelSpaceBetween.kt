/*
 * Style function that puts a flex container's first and last children at the main-axis ends and
 * spaces the rest evenly between.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object OrderSellOtherInfoLabelSpaceBetween : ((MutableStyle, Context) -> Unit) {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
    }
}
