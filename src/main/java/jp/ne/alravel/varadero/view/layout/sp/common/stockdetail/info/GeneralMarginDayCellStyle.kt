/*
 * Style function that clears the bottom margin and draws a border on the top edge only, built
 * against the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

object GeneralMarginDayCellStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            marginBottom(0)
            border(BorderStyle.builder(context).apply { topEdge() }.build())
        }
    }
}
