/*
 * Style builder that sets the height to context.toPixels(18) and changes nothing else on the
 * style.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context

import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPixels

internal object SymbolColHeightStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.height = context.toPixels(18)
    }
}
