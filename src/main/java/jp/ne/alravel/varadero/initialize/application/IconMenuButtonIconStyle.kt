/*
 * Sizes the icon menu button's icon through its font size, read from the
 * lg_icon_menu_button_image_size dimension, and colours it with the theme's primary colour.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val IconMenuButtonIconStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_icon_menu_button_image_size))
            style.setColorAttr(R.attr.lg_color_primary)
        }
