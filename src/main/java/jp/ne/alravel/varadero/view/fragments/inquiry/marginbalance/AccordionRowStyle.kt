/*
 * Gives an accordion row a fixed height of 20, converted with toPx, and centres its children on
 * the cross axis with Yoga alignment.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPx

internal object AccordionRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.height = ctx.toPx(20)
        style.setAlignItems(YogaAlign.CENTER)
    }
}
