/*
 * Builds a border on the left edge only, using the theme's border color and normal width, and sets
 * it on the style.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/** 最左セル以外の枠線 */
internal object InsideBorderStyleApplier : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        val border = BorderStyle.builder(context)
        border.leftEdge()
        border.useBorderColor()
        border.normalWidth()
        style.setBorder(border.build())
    }
}
