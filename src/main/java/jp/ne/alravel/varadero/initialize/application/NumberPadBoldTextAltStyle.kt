package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Typeface
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * Bold text at font size 6. NumberPadBoldTextStyle applies exactly the same settings.
 */
internal val NumberPadBoldTextAltStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_font_size_6))
            style.setTypeFace(Typeface.DEFAULT_BOLD)
        }
