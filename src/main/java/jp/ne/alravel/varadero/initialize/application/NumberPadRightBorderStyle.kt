/*
 * Draws a 2 dp border on the right edge only, coloured with lg_color_background_secondary. The
 * right padding is also 2 dp, matching the border width, and the builder is set up before build()
 * is called.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val NumberPadRightBorderStyle:  (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setPaddingRight(DimensionUtils.dpToPx(context, 2))
            val border = BorderStyle.builder(context)
            border.rightEdge()
            border.withWidth(DimensionUtils.dpToPx(context, 2))
            border.withColor(R.attr.lg_color_background_secondary)
            style.setBorder(border.build())
        }
