package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

/**
 * Sets top padding to zero and no border, the opposite of what NumberPadTopBorderStyle sets.
 */
internal  val NumberPadNoBorderStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setPaddingTop(0)
            style.setBorder(BorderStyle.none())
        }
