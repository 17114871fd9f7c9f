/*
 * Style builder that centers children on the cross axis. It sets a top padding of toPixels(12) and
 * a height of toPixels(32f), both converted with the context.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.toPixels

internal object SymbolColCenteredStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.alignItems = YogaAlign.CENTER
        style.paddingTop = context.toPixels(12)
        style.height = context.toPixels(32f)
    }
}
