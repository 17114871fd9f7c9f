/*
 * Gives the icon menu button's icon holder a fixed box 58 dp wide and 40 dp high on the theme
 * background. Its content is centred through the ViewStyle.allCenter rule, and clipping is turned
 * on.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils

internal val IconMenuButtonIconContainerStyle : (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setWidth(DimensionUtils.dpToPx(context, 58))
            style.setHeight(DimensionUtils.dpToPx(context, 40))
            style.setBackgroundColorAttr(R.attr.lg_color_background)
            style.applyRule(ViewStyle.allCenter, context)
            style.setClip(true)
        }
