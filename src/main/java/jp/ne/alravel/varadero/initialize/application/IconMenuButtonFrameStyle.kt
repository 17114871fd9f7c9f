/*
 * Styles the icon menu button's outer frame. Its children are centred on both Yoga axes, its
 * corners are rounded by 5 dp, and its background colour and default border come from the theme.
 * Its horizontal padding is the lg_view_padding_large dimension, and its height is fixed at 74 dp.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal val IconMenuButtonFrameStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setJustifyContent(YogaJustify.CENTER)
            style.setAlignItems(YogaAlign.CENTER)
            style.setCornerRadius(DimensionUtils.dpToPx(context, 5).toFloat())
            style.setBackgroundColorAttr(R.attr.lg_color_background)
            style.setBorder(BorderStyle.builder(context).build())
            style.setPaddingHorizontal(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_view_padding_large))
            style.setHeight(DimensionUtils.dpToPx(context, 74))
        }
