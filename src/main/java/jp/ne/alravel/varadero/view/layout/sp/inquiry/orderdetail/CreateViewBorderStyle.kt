/*
 * Style callback that replaces the view's border with a thin one on its vertical edges, built with
 * the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

private object CreateViewBorderStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.border = BorderStyle.builder(context).apply {
            verticalEdges()
            thinWidth()
        }.build()
    }
}
