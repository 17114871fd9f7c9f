/*
 * Makes a 20dp-high strip whose background colour is resolved from the theme attribute
 * lg_color_background_secondary.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import android.util.TypedValue

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle

internal class LgViewStyle(
        private val lgView: YogaLayout
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        with(style) {
            style.setHeight(DimensionUtils.dp(lgView.context, 20))
            val typedValue = TypedValue()
            // With the true argument, resolveAttribute follows references, so typedValue.data
            // holds the final value, which is then set as an ARGB colour int.
            context.theme.resolveAttribute(R.attr.lg_color_background_secondary, typedValue, true)
            style.backgroundColor =
                    typedValue.data
        }
    }
}
