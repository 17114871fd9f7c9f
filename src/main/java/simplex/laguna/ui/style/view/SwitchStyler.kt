/*
 * Styles a SwitchCompat by running the base view styling and then, only when the style has a state
 * list, building thumb and track ColorStateLists keyed by the same state sets. Views of any other
 * type get only the base styling.
 */
package simplex.laguna.ui.style.view

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import simplex.laguna.ui.style.Style
import simplex.laguna.ui.style.withTint

/**
 * Applies visual styling to [SwitchCompat] controls, mapping colors to thumb and track tints.
 */
open class SwitchStyler : BaseViewStyler() {

    override fun getViewType(): Class<out View> = SwitchCompat::class.java

    override fun applyStyle(view: View, style: Style) {
        super.applyStyle(view, style)

        if (view !is SwitchCompat) return

        val context = view.context

        val list = style.stateStyleList()
        if (list != null) {
            // For each state, the base style merged with that state's rule resolves the color, and
            // the state's own rule then applies its tint. A null result becomes transparent, so
            // every key still gets an entry.
            val thumb = list.getStyles().map { (key, rule) ->
                val res = rule.resolve(context)
                val merged = style.merge(res)

                key to (res.withTint(merged.resolveThumbTintColor(context)) ?: android.graphics.Color.TRANSPARENT)
            }
            view.thumbTintList = ColorStateList(
                thumb.map { it.first }.toTypedArray(),
                thumb.map { it.second }.toIntArray()
            )

            // The track list repeats the thumb pass with the track color. Without a state list,
            // neither tint list is changed.
            val track = list.getStyles().map { (key, rule) ->
                val res = rule.resolve(context)
                val merged = style.merge(res)

                key to (res.withTint(merged.resolveTrackTintColor(context)) ?: android.graphics.Color.TRANSPARENT)
            }
            view.trackTintList = ColorStateList(
                track.map { it.first }.toTypedArray(),
                track.map { it.second }.toIntArray()
            )
        }
    }
}
