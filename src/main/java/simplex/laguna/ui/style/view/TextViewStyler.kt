/*
 * Applies base view styling, then text color, size, typeface, gravity, icon text, line limit and
 * font features to a TextView. With a state list, each state's color comes from merging that
 * state's rule into the base style and becomes one entry of a ColorStateList. Otherwise a single
 * resolved color is set, if there is one.
 */
package simplex.laguna.ui.style.view

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.Style
import simplex.laguna.ui.style.withTint
import simplex.laguna.ui.style.resolveTextColor

/**
 * Applies text-related styling to [TextView] instances.
 */
open class TextViewStyler : BaseViewStyler() {

    override fun getViewType(): Class<out View> = TextView::class.java

    override fun applyStyle(view: View, style: Style) {
        super.applyStyle(view, style)

        // A view that is not a TextView stops after the base styling.
        if (view !is TextView) return

        val context = view.context

        val list = style.stateStyleList()

        if (list != null) {
            val styles: Array<Pair<IntArray, Int>> = list.getStyles().map { (key, rule) ->
                val res: Style = rule.resolve(context)
                val merged: Style = style.merge(res)

                // A null color becomes transparent, so text in that state is invisible rather than
                // taking another state's color.
                val value: Int = res.withTint(merged.resolveTextColor(context)) ?: android.graphics.Color.TRANSPARENT

                key to value
            }.toTypedArray()

            view.setTextColor(
                ColorStateList(
                    styles.map { it.first }.toTypedArray(),
                    styles.map { it.second }.toIntArray()
                )
            )
        } else {
            style.resolveTextColor(context)?.let {
                view.setTextColor(it)
            }
        }

        // The size is taken as raw pixels, so no sp scaling for the user's font size applies.
        style.fontSize()?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        style.typeface()?.let { view.typeface = it }
        style.gravity()?.let { view.gravity = it }
        // Braces mark the name as a font icon for the iconics text.
        style.iconName()?.let { view.setIconicsText("{$it}") }
        style.maxLines()?.let { view.maxLines = it }
        style.fontFeatureSettings()?.let { view.fontFeatureSettings = it }
    }
}
