/*
 * Styles the fingerprint authentication dialog's text: it is centred, drawn in the theme's
 * lg_color_text colour at the size set by applyFontSize7, and given an 8 dp top margin.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.applyFontSize7
import simplex.laguna.ui.util.DimensionUtils

internal val FingerprintAuthenticationDialogStyle:(MutableStyle, Context)->Unit=
        {style,context->
                style.setColorAttr(R.attr.lg_color_text)
                style.setGravity(Gravity.CENTER)
                style.applyFontSize7(context)
                style.setMarginTop(DimensionUtils.dpToPx(context,8))
        }
