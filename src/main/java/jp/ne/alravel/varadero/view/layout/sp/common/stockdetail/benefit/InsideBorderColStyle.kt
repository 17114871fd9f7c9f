/*
 * Builds a thin left-edge border in the border color and sets it on the column's style.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * As a singleton, the same function instance is merged into every column that receives it.
 */
internal object InsideBorderColStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        val b = BorderStyle.createBuilder(context)
        b.run {
            leftEdge()
            useBorderColor()
            thinWidth()
        }
        style.setBorder(b.build())
    }
}
