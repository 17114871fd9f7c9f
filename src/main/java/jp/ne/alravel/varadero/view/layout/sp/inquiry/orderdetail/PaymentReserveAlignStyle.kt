/*
 * Style callback that aligns a container's children to the cross-axis end, setting no other layout
 * or color property.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

internal object PaymentReserveAlignStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(target: MutableStyle, context: Context) {
        target.setAlignItems(YogaAlign.FLEX_END)
    }
}
