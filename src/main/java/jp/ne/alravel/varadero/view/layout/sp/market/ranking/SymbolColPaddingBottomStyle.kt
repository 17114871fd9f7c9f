/*
 * Style builder that sets only the bottom padding, to context.toPixels(12f).
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context

import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPixels

internal object SymbolColPaddingBottomStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.paddingBottom = context.toPixels(12f)
    }
}
