/*
 * Style rule that sets Yoga justify-content to FLEX_END, packing the children toward the end of
 * the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context

import com.facebook.yoga.YogaJustify

import simplex.laguna.ui.style.MutableStyle

internal object SectionHeaderJustifyStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(builder: MutableStyle, context: Context) {
        builder.justifyContent = YogaJustify.FLEX_END
    }
}
