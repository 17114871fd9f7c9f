/*
 * Gives a layout header a thin border on its vertical edges by building a BorderStyle and setting
 * it on the style passed in.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

object LayoutHeaderBorderStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        val borderBuilder = BorderStyle.builder(context)

        borderBuilder.verticalEdges()
        borderBuilder.thinWidth()

        style.setBorder(borderBuilder.build())
    }
}
