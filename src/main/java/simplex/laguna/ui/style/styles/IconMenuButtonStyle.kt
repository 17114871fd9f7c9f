/*
 * Defines the style rules for an icon menu button, split into three parts: the container, the
 * label text and the icon. Each part has a `default` rule plus `primary`, `secondary`, `warning`
 * and `danger` rules. The container variants set only a border, and the label and icon variants
 * set only a text colour, so every other property must come from another rule. Each part registers
 * itself with `ObjectRegistry` the first time it is accessed. Its `rule` property reads and writes
 * the same value as `default`.
 */
package simplex.laguna.ui.style.styles

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dp

object IconMenuButtonStyle {

    object IconContainer {
        /**
         * Init blocks and property initializers run in declaration order, so this object is
         * registered before `default` and the variant rules are assigned.
         */
        init {
            ObjectRegistry.register(this)
        }


        /** The same rule as [default], under the name the theme and the views use. */
        var rule: StyleRule
            get() = default
            set(value) { default = value }

        /**
         * Builds a square box, since width and height read the same dimension, with rounded
         * corners and centred content. The `allCenter` rule is applied partway through, so any
         * property it sets can be overwritten by the assignments after it. Margins are fixed dp
         * values: 10 below and 5 on each side.
         */
        var default: StyleRule = styleOf { context -> val style = this;
            var buttonSizeDimen = R.dimen.lg_icon_menu_button_button_size
            style.width = dimen(context,buttonSizeDimen)
            style.height = dimen(context,buttonSizeDimen)
            style.cornerRadius = dimen(context,R.dimen.lg_icon_menu_button_corner_radius).toFloat()
            style.applyRule(ViewStyle.allCenter,context)
            style.backgroundColorAttr = R.attr.lg_color_background
            style.border = BorderStyle.builder(context).build()
            style.elevation = context.resources.getInteger(R.integer.lg_icon_menu_button_elevation).toFloat()
            style.marginBottom = dp(context,10)
            style.marginHorizontal = dp(context,5)
            style.clip = true
        }

        /**
         * Sets only the border. Its width comes from an integer resource and its colour from a
         * theme attribute, so the colour follows the active theme.
         */
        var primary: StyleRule = styleOf { context -> val style = this;
            style.border = BorderStyle(
                width = context.resources.getInteger(R.integer.lg_icon_menu_button_border_width),
                color = R.attr.lg_color_primary
            )
        }

        var secondary: StyleRule =  styleOf { context -> val style = this;
            style.border = BorderStyle(
                width = context.resources.getInteger(R.integer.lg_icon_menu_button_border_width),
                color = R.attr.lg_color_secondary
            )
        }

        /**
         * Uses the same border width resource as the other variants; only the colour attribute
         * differs.
         */
        var warning: StyleRule =  styleOf { context -> val style = this;
            style.border = BorderStyle(
                width = context.resources.getInteger(R.integer.lg_icon_menu_button_border_width),
                color = R.attr.lg_color_warning
            )
        }

        var danger: StyleRule = styleOf { context -> val style = this;
            style.border = BorderStyle(
                width = context.resources.getInteger(R.integer.lg_icon_menu_button_border_width),
                color = R.attr.lg_color_danger
            )
        }
    }

    object Label {
        init {
            ObjectRegistry.register(this)
        }


        /** The same rule as [default], under the name the theme and the views use. */
        var rule: StyleRule
            get() = default
            set(value) { default = value }

        /**
         * Sets only the font size and the text colour attribute.
         */
        var default: StyleRule = styleOf { context -> val style = this;
            style.fontSize = dimen(context,R.dimen.lg_font_size_7)
            style.textColorAttr = R.attr.lg_color_text
        }

        /**
         * Changes only the text colour, so the font size must come from another rule.
         */
        var primary: StyleRule = styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_primary_text
        }

        var secondary: StyleRule =  styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_secondary_text
        }

        var warning: StyleRule =  styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_warning_text
        }

        var danger: StyleRule = styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_danger_text
        }
    }

    object Icon {
        init {
            ObjectRegistry.register(this)
        }


        /** The same rule as [default], under the name the theme and the views use. */
        var rule: StyleRule
            get() = default
            set(value) { default = value }

        var default: StyleRule = styleOf { context -> val style = this;
            // The icon is sized through `fontSize`, using the button's image-size dimension rather
            // than a font-size dimension.
            style.fontSize = dimen(context,R.dimen.lg_icon_menu_button_image_size)
            style.textColorAttr = R.attr.lg_color_text
        }

        var primary: StyleRule = styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_primary_text
        }

        var secondary: StyleRule =  styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_secondary_text
        }

        var warning: StyleRule =  styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_warning_text
        }

        /**
         * Like the other icon variants, this sets only the text colour attribute.
         */
        var danger: StyleRule = styleOf { context -> val style = this;
            style.textColorAttr = R.attr.lg_color_danger_text
        }
    }


}
