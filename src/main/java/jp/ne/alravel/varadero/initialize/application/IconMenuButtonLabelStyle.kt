/*
 * Styles the icon menu button's label as bold, centred text in the primary text colour. It uses
 * the lg_font_size_8 dimension and sits in a box whose height is fixed at 14 dp.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val IconMenuButtonLabelStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setHeight(DimensionUtils.dpToPx(context, 14))
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_font_size_8))
            style.setColorAttr(R.attr.lg_color_primary_text)
            style.setTypeFace(Typeface.DEFAULT_BOLD)
            style.setGravity(Gravity.CENTER)
        }
