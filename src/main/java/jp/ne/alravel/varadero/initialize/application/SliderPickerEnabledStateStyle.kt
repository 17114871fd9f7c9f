/*
 * Enabled look of a slider picker button: text in the primary-text colour and a border built in
 * that same colour; unlike the disabled style, no alpha is set.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal object SliderPickerEnabledStateStyle : (MutableStyle, Context) -> Unit {
        override fun invoke(style: MutableStyle, context: Context) {

            style.setColorAttr(R.attr.lg_color_primary_text)
            style.setBorder(
                BorderStyle.builder(context)
                    .apply { setColor(R.attr.lg_color_primary_text) }
                    .build()
            )
        }
}
