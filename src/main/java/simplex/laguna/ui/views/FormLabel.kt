/*
 * Builds a form field title: a Yoga container holding one text view, exposed as titleLabel. Styles
 * are merged in a fixed order. The container gets the container defaults plus containerRule. The
 * text view gets the size5 label base, then FormStyle.titleDefault plus titleRule, with the
 * optional top-aligned, padding-free tweak last.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder

class FormLabel(ctx: Context, sequence: CharSequence?, containerRule: StyleRule?, titleRule: StyleRule?, tightFontPadding: Boolean) : YogaLayout(ctx) {
    val titleLabel: TextView

    init {
        // The container and the text view both allow their Yoga nodes to be flattened.
        getYogaNode().flattenAllowed = true
        mergeStyle(FormStyle.titleContainerDefault.plus(containerRule))
        val titleRuleBase = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val context = ViewBuilder.getContext(this)
        // The text view is built with the context from ViewBuilder.getContext(this), not the ctx
        // argument directly.
        val view: TextView = androidx.appcompat.widget.AppCompatTextView(context)
        view.getYogaNode().flattenAllowed = true
        view.mergeStyle(titleRuleBase)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.text = sequence
        view.mergeStyle(FormStyle.titleDefault.plus(titleRule))
        if (tightFontPadding) {
            // Pins the text to the top and drops the extra font padding
            view.mergeStyleWith {
                setGravity(Gravity.TOP)
                view.includeFontPadding = false
            }
        }
        ViewBuilder.addView(this, view)
        // Assigned last, after the view has been styled and added to this container.
        titleLabel = view
    }
}
