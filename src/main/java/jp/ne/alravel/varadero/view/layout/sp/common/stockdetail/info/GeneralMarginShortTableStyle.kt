/*
 * Styles the short table with no bottom margin and a border only along its top edge, built from
 * the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal object GeneralMarginShortTableStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(target: MutableStyle, context: Context) {
        target.marginBottom = 0
        target.border = BorderStyle.builder(context).apply { topEdge() }.build()
    }
}
