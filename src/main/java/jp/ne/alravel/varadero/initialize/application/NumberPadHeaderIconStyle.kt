/*
 * Styles the number pad header icons with the table header background, as
 * NumberPadHeaderBoldTextStyle does, and with the icon button font size that NumberPadButtonStyle
 * uses.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val NumberPadHeaderIconStyle: (MutableStyle, Context) -> Unit =
        {style, context ->
            style.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_number_pad_icon_button_font_size))
        }
