/*
 * Rule for an enabled number pad button: it sets only the primary text colour and leaves the alpha
 * unchanged.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal val NumberPadButtonEnabledRule: (MutableStyle, Context) -> Unit =
        {style, context ->
            style.setColorAttr(R.attr.lg_color_primary_text)
        }
