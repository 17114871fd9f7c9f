/*
 * Holds the style rules for a slider picker's label, minus and plus buttons and slider, each built
 * with styleOf in its own nested object. Kotlin initializes each nested object on its first
 * access, so that object's ObjectRegistry registration and rule building happen then, not when
 * SliderPickerStyle loads.
 */
package simplex.laguna.ui.style.styles

import android.view.Gravity
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object SliderPickerStyle {

    object Label {
        init {
            // Initializers run in declaration order, so this registration runs before styleRule
            // below is assigned.
            ObjectRegistry.instance.register(this)
        }

        val styleRule =
            styleOf {
                // This rule sets only horizontal centering and no color.
                gravity = Gravity.CENTER_HORIZONTAL
            }

        // Variant rules are built but not attached to the default rule.
        init {
            styleOf {
                setColorAttr(R.attr.lg_color_primary)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_secondary)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_warning)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_danger)
            }
        }
    }

    object MinusButton {
        init {
            ObjectRegistry.instance.register(this)
        }

        /**
         * Declared var, so other code can replace this rule after the object initializes, while
         * Label and Slider keep val rules.
         */
        var styleRule =
            styleOf { context ->
                width = DimensionUtils.toPixels(context, R.dimen.lg_number_picker_button_width)
                // Both buttons read the same two dimension resources, so changing either resource
                // resizes the minus and plus buttons together.
                height = DimensionUtils.toPixels(context, R.dimen.lg_number_picker_button_height)
            }

        // Variant rules are built but not attached to the default rule.
        init {
            styleOf {
                setColorAttr(R.attr.lg_color_primary)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_secondary)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_warning)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_danger)
            }
        }
    }

    object PlusButton {
        init {
            ObjectRegistry.instance.register(this)
        }

        var styleRule =
            styleOf { context ->
                height = DimensionUtils.toPixels(context, R.dimen.lg_number_picker_button_height)
                width = DimensionUtils.toPixels(context, R.dimen.lg_number_picker_button_width)
            }

        // Variant rules are built but not attached to the default rule.
        init {
            styleOf {
                setColorAttr(R.attr.lg_color_primary)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_secondary)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_warning)
            }
            styleOf {
                setColorAttr(R.attr.lg_color_danger)
            }
        }
    }

    object Slider {
        init {
            ObjectRegistry.instance.register(this)
        }

        /**
         * Unlike the buttons, this height comes from an integer literal converted with the context
         * by toPixelsFromInt, not from a dimension resource.
         */
        val styleRule =
            styleOf { context ->
                height = DimensionUtils.toPixelsFromInt(context, 31)
            }
    }
}
