/*
 * Builds the style rules for text fields. Three size presets read height, font size and corner
 * radius from dimension resources. Color variants from create start from the medium preset and add
 * a state list with focused, disabled and enabled entries. Each entry sets a background color
 * attribute and, when an edge is given, a border. createNoBorder reuses the same state builders
 * without a border or background.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaEdge
import android.graphics.Rect
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object EditTextStyle {
    /**
     * Runs the first time EditTextStyle is accessed, so the object is registered once with
     * ObjectRegistry.
     */
    init {
        ObjectRegistry.instance.register(this)
    }

    /**
     * normal and defaultText are getters, so assigning a new textRule also changes what they
     * return. primary through danger are built once and do not follow later changes.
     */
    var textRule: StyleRule = create(R.attr.lg_color_text)
    /** The medium-size text field with the default text color, under the names callers use. */
    val base: StyleRule get() = mediumSizeRule
    val normal: StyleRule get() = textRule
    val defaultText: StyleRule get() = textRule
    val primary = create(R.attr.lg_color_primary)
    val secondary = create(R.attr.lg_color_secondary)
    val warning = create(R.attr.lg_color_warning)
    val danger = create(R.attr.lg_color_danger)

    var smallSizeRule: StyleRule = styleOf {
        height = DimensionUtils.dimension(it, R.dimen.lg_text_field_height_small)
        fontSize = DimensionUtils.dimension(it, R.dimen.lg_text_field_text_size_small)
        cornerRadius = DimensionUtils.dimension(it, R.dimen.lg_text_field_corner_radius_small).toFloat()
    }
    var mediumSizeRule: StyleRule = styleOf {
        height = DimensionUtils.dimension(it, R.dimen.lg_text_field_height_medium)
        fontSize = DimensionUtils.dimension(it, R.dimen.lg_text_field_text_size_medium)
        cornerRadius = DimensionUtils.dimension(it, R.dimen.lg_text_field_corner_radius_medium).toFloat()
        // Only the medium preset adds horizontal padding: 5 dp left and right, and none at top or
        // bottom.
        nativePadding = Rect(
                DimensionUtils.dp(it, 5),
                0,
                DimensionUtils.dp(it, 5),
                0)
    }
    var largeSizeRule: StyleRule = styleOf {
        height = DimensionUtils.dimension(it, R.dimen.lg_text_field_height_large)
        fontSize = DimensionUtils.dimension(it, R.dimen.lg_text_field_text_size_large)
        cornerRadius = DimensionUtils.dimension(it, R.dimen.lg_text_field_corner_radius_large).toFloat()
    }

    /**
     * If borderColorAttr is null, every state's border uses colorAttr. For example,
     * create(R.attr.lg_color_primary) gives the primary color to both the text and the border.
     */
    fun create(colorAttr: Int?, borderColorAttr: Int? = null): StyleRule {
        return styleOf {
            this.colorAttr = colorAttr
            // Applies the medium preset's height, font size, corner radius and padding to every
            // color variant made here.
            applyRule(mediumSizeRule, it)
            // Entries are added in the order focused, disabled, enabled. A focused field that is
            // enabled matches both the first and the last entry.
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(android.R.attr.state_focused), createHighlighted(colorAttr, borderColorAttr))
                // A negative state attribute means the state is absent, so this entry matches a
                // disabled field.
                add(intArrayOf(-android.R.attr.state_enabled), createDisabled(colorAttr, borderColorAttr))
                add(intArrayOf(android.R.attr.state_enabled), createNormal(colorAttr, borderColorAttr))
            }
        }
    }

    /**
     * borderWidth is a dimension resource id, not pixels. Passing a null edge leaves the border
     * unset.
     */
    fun createNormal(colorAttr: Int?,
                     borderColorAttr: Int? = null,
                     borderWidth: Int = R.dimen.lg_border_width_thin,
                     edge: YogaEdge? = YogaEdge.ALL): StyleRule {
        return styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            if (edge != null) {
                border = BorderStyle(DimensionUtils.dimension(it, borderWidth), color = borderColorAttr
                        ?: colorAttr, edge = edge)
            }
            this.colorAttr = colorAttr
        }
    }

    fun createDisabled(colorAttr: Int?,
                       borderColorAttr: Int? = null,
                       borderWidth: Int = R.dimen.lg_border_width_thin,
                       edge: YogaEdge? = YogaEdge.ALL): StyleRule {
        return styleOf {
            // This half-opacity setting is the only field the disabled state adds beyond what
            // createNormal sets.
            alpha = 0.5f
            backgroundColorAttr = R.attr.lg_color_background
            if (edge != null) {
                border = BorderStyle(DimensionUtils.dimension(it, borderWidth), color = borderColorAttr
                        ?: colorAttr, edge = edge)
            }
            this.colorAttr = colorAttr
        }
    }

    fun createHighlighted(colorAttr: Int?,
                          borderColorAttr: Int? = null,
                          borderWidth: Int = R.dimen.lg_border_width_thin,
                          edge: YogaEdge? = YogaEdge.ALL): StyleRule {
        // Sets the same fields as createNormal, so a focused field looks the same as a normal one
        // unless a caller passes different arguments.
        return styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            if (edge != null) {
                border = BorderStyle(DimensionUtils.dimension(it, borderWidth), color = borderColorAttr
                        ?: colorAttr, edge = edge)
            }
            this.colorAttr = colorAttr
        }
    }

    fun createNoBorder(colorAttr: Int?): StyleRule {
        return styleOf {
            this.colorAttr = colorAttr
            applyRule(mediumSizeRule, it)
            // This runs after applyRule, so it replaces the medium preset's corner radius.
            cornerRadius = 0F
            stateStyleList = StateStyleList().apply {
                // Passing edge = null drops the border. The extra block then clears the background
                // color attribute that the state builder set.
                add(intArrayOf(android.R.attr.state_focused), createHighlighted(colorAttr, edge = null).plus {
                    backgroundColorAttr = null
                })
                add(intArrayOf(-android.R.attr.state_enabled), createDisabled(colorAttr, edge = null).plus {
                    backgroundColorAttr = null
                })
                add(intArrayOf(android.R.attr.state_enabled), createNormal(colorAttr, edge = null).plus {
                    backgroundColorAttr = null
                })
            }
        }
    }
}
