package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

import simplex.laguna.ui.style.MutableStyle

object PriceInfoValueStyle : (MutableStyle, Context) -> Unit {

    /**
     * Pushes the children to the main-axis end and centers them on the cross axis.
     */
    override fun invoke(style: MutableStyle, context: Context) {
        style.setJustifyContent(YogaJustify.FLEX_END)
        style.setAlignItems(YogaAlign.CENTER)
    }

}
