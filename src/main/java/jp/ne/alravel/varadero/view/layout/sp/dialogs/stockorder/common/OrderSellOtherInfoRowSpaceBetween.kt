/*
 * Style function that spreads children along the main axis, putting all free space between them
 * and none at the ends.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object OrderSellOtherInfoRowSpaceBetween : ((MutableStyle, Context) -> Unit) {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
    }
}
