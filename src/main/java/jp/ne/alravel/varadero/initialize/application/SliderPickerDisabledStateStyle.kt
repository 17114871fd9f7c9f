/*
 * Disabled look of a slider picker button: the same primary-text colour and border as the enabled
 * style, faded to half.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal object SliderPickerDisabledStateStyle : (MutableStyle, Context) -> Unit {
        override fun invoke(style: MutableStyle, context: Context) {

            style.setColorAttr(R.attr.lg_color_primary_text)
            style.setBorder(
                BorderStyle.builder(context)
                    .apply { setColor(R.attr.lg_color_primary_text) }
                    .build()
            )

            // This half opacity is the only thing that tells this state apart from the enabled
            // one.
            style.setAlpha(0.5f)
        }
}
