/*
 * Styles the margin table container. It removes the bottom margin and adds a top border, which
 * draws a line above the first row while each cell draws its own bottom line.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal object MarginTableStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginBottom(0)

        // border
        style.border(BorderStyle.builder(context).apply {
            topEdge()
        }.build())
    }
}
