/*
 * Style builder that centers children on the cross axis by setting Yoga alignItems to CENTER.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.MutableStyle

internal object SymbolColAlignCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.alignItems = YogaAlign.CENTER
    }
}
