/*
 * Text view that shows an up or down arrow icon coloured by price movement. Its
 * PriceStatusViewModel takes the plain text, up and down colours from the current theme; setting
 * vm.status drives both an icon-name stream and a colour stream, which this view subscribes to
 * when it is constructed. Styling and the Ionicons typeface are applied first in setup.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mikepenz.ionicons_typeface_library.Ionicons
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle

class PriceChangeTextView(context: Context, rule: StyleRule?) : AppCompatTextView(context) {

    constructor(context: Context) : this(context, null)

    val vm = PriceStatusViewModel(
        textColor = context.getColorFromTheme(R.attr.lg_color_text),
        upColor = context.getColorFromTheme(R.attr.lg_color_value_up),
        downColor = context.getColorFromTheme(R.attr.lg_color_value_down)
    )

    init {
        // Style and typeface are set before the subscriptions start updating the text and colour.
        setup(context, rule)

        vm.iconName.subscribe({ n ->
            val name = if (n.isNullOrEmpty()) "" else "{${n}}"
            setIconicsText(name)
        })

        vm.colorStream.subscribe(RxTextView.color(this))
    }

    private fun setup(context: Context, rule: StyleRule?) {
        mergeStyle(
            ArrowIconStyle.defaultRule.merge(rule)
        )
        typeface = Ionicons().getTypeface(context)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
    }
}
