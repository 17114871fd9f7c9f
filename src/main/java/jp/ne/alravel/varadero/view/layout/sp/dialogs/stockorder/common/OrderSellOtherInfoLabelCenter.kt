/*
 * Style function that centres a flex container's children along its main axis; the context
 * argument is not read.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

object OrderSellOtherInfoLabelCenter : ((MutableStyle, Context) -> Unit) {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setJustifyContent(YogaJustify.CENTER)
    }
}
