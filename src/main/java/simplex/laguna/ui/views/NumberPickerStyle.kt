/*
 * Default style rules for the parts of a number picker: the container, the minus and plus buttons
 * and the text field. Each nested object registers itself with ObjectRegistry when it is first
 * initialized and holds a mutable default rule. Assigning to rule does not replace default; it
 * merges the assigned rule over the current default, so repeated assignments add up.
 * NumberPickerUI reads each default and merges its own per-instance rule on top when it builds the
 * views.
 */
package simplex.laguna.ui.views

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.util.toPixels

object NumberPickerStyle {
    object Container {
        init {
            // A Kotlin object's init block runs on first access, so registration happens the first
            // time the object is referenced, not when the app starts.
            ObjectRegistry.register(this)
        }

        /** The theme's rule (ThemeInitializer): merged over [default], whose sizes and margins it keeps. */
        var rule: StyleRule
            get() = default
            set(value) { default = default.merge(value) }

        var default: StyleRule = styleOf {
            // Children are pushed to the end of the cross axis.
            alignItems = YogaAlign.FLEX_END
        }
    }

    object PlusButton {
        init {
            ObjectRegistry.register(this)
        }

        /** The theme's rule (ThemeInitializer): merged over [default], whose sizes and margins it keeps. */
        var rule: StyleRule
            get() = default
            set(value) { default = default.merge(value) }

        var default: StyleRule = styleOf {
            // The minus and plus buttons take width and height from the same dimension resources,
            // converted to pixels, so both buttons come out the same size.
            width = toPixels(it, R.dimen.lg_number_picker_button_width)
            height = toPixels(it, R.dimen.lg_number_picker_button_height)
            // A left margin on the plus button sets the gap between the button and the field
            // before it.
            marginLeft = toPixels(it, R.dimen.lg_number_picker_margin_col)
        }
    }

    object MinusButton {
        init {
            ObjectRegistry.register(this)
        }

        /** The theme's rule (ThemeInitializer): merged over [default], whose sizes and margins it keeps. */
        var rule: StyleRule
            get() = default
            set(value) { default = default.merge(value) }

        var default: StyleRule = styleOf {
            width = toPixels(it, R.dimen.lg_number_picker_button_width)
            height = toPixels(it, R.dimen.lg_number_picker_button_height)
            // The minus button gets the same gap resource as the plus button, on its right side,
            // facing the field.
            marginRight = toPixels(it, R.dimen.lg_number_picker_margin_col)
        }
    }

    object TextField {
        init {
            ObjectRegistry.register(this)
        }

        /** The theme's rule (ThemeInitializer): merged over [default], whose sizes and margins it keeps. */
        var rule: StyleRule
            get() = default
            set(value) { default = default.merge(value) }

        var default: StyleRule = styleOf {
            // The field uses the button height resource, so the field and the buttons line up in
            // the row.
            height = toPixels(it, R.dimen.lg_number_picker_button_height)
            fontSize = toPixels(it, R.dimen.lg_button_text_size_medium)
            // Text is right-aligned and vertically centred.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL

            // Entries are keyed by Android state attributes. A negative attribute means that state
            // must be absent, so the -state_enabled entry picks the disabled style. Focused,
            // disabled and enabled each get a text style built from a theme color attribute.
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(android.R.attr.state_focused),
                        EditTextStyle.createHighlighted(R.attr.lg_color_primary_text))

                add(intArrayOf(-android.R.attr.state_enabled),
                        EditTextStyle.createDisabled(R.attr.lg_color_text))

                add(intArrayOf(android.R.attr.state_enabled),
                        EditTextStyle.createNormal(R.attr.lg_color_primary_text))
            }
        }
    }
}
