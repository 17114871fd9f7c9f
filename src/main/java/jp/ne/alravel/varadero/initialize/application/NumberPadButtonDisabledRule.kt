/*
 * Rule for a disabled number pad button: the same primary text colour as the enabled rule, drawn
 * at half opacity.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal val NumberPadButtonDisabledRule: (MutableStyle, Context) -> Unit =
        {style, context ->
            style.setColorAttr(R.attr.lg_color_primary_text)
            style.setAlpha(0.5f)
        }
