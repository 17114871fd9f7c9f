/*
 * Style function that centres children on the main axis, splitting free space equally before the
 * first child and after the last.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object OrderSellOtherInfoRowCenter : ((MutableStyle, Context) -> Unit) {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setJustifyContent(YogaJustify.CENTER)
    }
}
