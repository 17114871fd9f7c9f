/*
 * Styles the number pad's text field as a bold field 36 dp high, using the lg_font_size_2
 * dimension and 5 dp rounded corners. OR-ing the two Gravity flags places its text at the end edge
 * and centres it vertically.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import com.facebook.yoga.YogaEdge
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * In the enabled state, EditTextStyle.createNormal supplies the text colour, border colour and
 * thin border width on YogaEdge.ALL. The list holds no entry for any other state.
 */
internal  val NumberPadTextFieldStyle: (MutableStyle, Context) -> Unit =
        {style, context ->
            style.setHeight(DimensionUtils.dpToPx(context, 36))
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_font_size_2))
            style.setTypeFace(Typeface.DEFAULT_BOLD)
            style.setCornerRadius(DimensionUtils.dpToPx(context, 5).toFloat())
            style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)

            val stylelist= StateStyleList()
            stylelist.add(intArrayOf(android.R.attr.state_enabled), EditTextStyle.createNormal(R.attr.lg_color_text, R.attr.lg_color_border, R.dimen.lg_border_width_thin, YogaEdge.ALL))
            style.setStateStyleList(stylelist)
        }
