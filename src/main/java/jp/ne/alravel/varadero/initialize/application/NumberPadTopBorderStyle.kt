package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Same as NumberPadRightBorderStyle but on the top edge: 2 dp top padding matches the 2 dp top border.
 */
internal val NumberPadTopBorderStyle: (MutableStyle, Context) -> Unit=
    {style, context ->
            style.setPaddingTop(DimensionUtils.dpToPx(context, 2))
            val border = BorderStyle.builder(context)
            border.topEdge()
            border.withWidth(DimensionUtils.dpToPx(context, 2))
            border.withColor(R.attr.lg_color_background_secondary)
            style.setBorder(border.build())
        }
