/*
 * Style callback that sets a view's background color from the theme attribute
 * lg_color_background_secondary, so the color it resolves to depends on the current theme.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object BackgroundSecondaryStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background_secondary
    }
}
