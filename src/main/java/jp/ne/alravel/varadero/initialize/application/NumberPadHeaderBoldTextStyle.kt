package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Typeface
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Same as NumberPadBoldTextStyle, plus the table header background colour.
 */
internal val NumberPadHeaderBoldTextStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_font_size_6))
            style.setTypeFace(Typeface.DEFAULT_BOLD)
        }
