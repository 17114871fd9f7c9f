package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Fixed 52 dp height. The background uses the same attribute as the NumberPadRightBorderStyle and
 * NumberPadTopBorderStyle borders.
 */
internal  val NumberPadSecondaryBackgroundStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setHeight(DimensionUtils.dpToPx(context, 52))
            style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        }
