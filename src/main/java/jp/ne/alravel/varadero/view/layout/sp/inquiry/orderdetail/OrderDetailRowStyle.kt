/*
 * Row layout style: spreads the children along the Yoga main axis with space between them and
 * aligns them to the cross-axis end.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object OrderDetailRowStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(target: MutableStyle, context: Context) {
        target.setJustifyContent(YogaJustify.SPACE_BETWEEN)
        target.setAlignItems(YogaAlign.FLEX_END)
    }
}
