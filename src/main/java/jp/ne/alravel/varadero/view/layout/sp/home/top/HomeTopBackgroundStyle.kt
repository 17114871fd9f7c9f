/*
 * Style function that sets the home top background to the color held in the theme attribute
 * lg_color_background_secondary.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import jp.co.matsui.stockapp.R
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.style.MutableStyle

internal object HomeTopBackgroundStyle : Lambda<Unit>(2), (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
