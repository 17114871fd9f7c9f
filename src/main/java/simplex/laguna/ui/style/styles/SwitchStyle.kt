/*
 * Builds switch style rules from the theme's color attributes. Each color gives a thumb tint and
 * an alpha track tint, and createSwitchStyle wraps that pair with a 1dp margin and state variants
 * for disabled, checked and unchecked switches. Only the default and primary rules are public, and
 * base, baseRule and instance expose them under other names. The object registers itself with
 * ObjectRegistry when first accessed.
 */
package simplex.laguna.ui.style.styles

import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object SwitchStyle {

    init {
        ObjectRegistry.register(this)
    }

    /**
     * Each *Normal rule must stay declared above the rule built from it, because object properties
     * initialise in order and one declared later would still be null when createSwitchStyle runs.
     */
    private val defaultNormal = styleOf {
        setThumbTintColorAttr(R.attr.lg_color_default)
        setTrackTintColorAttr(R.attr.lg_color_default_alpha)
    }

    private val primaryNormal = styleOf {
        setThumbTintColorAttr(R.attr.lg_color_primary)
        setTrackTintColorAttr(R.attr.lg_color_primary_alpha)
    }

    private val secondaryNormal = styleOf {
        setThumbTintColorAttr(R.attr.lg_color_secondary)
        setTrackTintColorAttr(R.attr.lg_color_secondary_alpha)
    }

    private val successNormal = styleOf {
        setThumbTintColorAttr(R.attr.lg_color_success)
        setTrackTintColorAttr(R.attr.lg_color_success_alpha)
    }

    private val warningNormal = styleOf {
        setThumbTintColorAttr(R.attr.lg_color_warning)
        setTrackTintColorAttr(R.attr.lg_color_warning_alpha)
    }

    private val dangerNormal = styleOf {
        setThumbTintColorAttr(R.attr.lg_color_danger)
        setTrackTintColorAttr(R.attr.lg_color_danger_alpha)
    }


    val defaultRule = createSwitchStyle(defaultNormal)

    val primaryRule = createSwitchStyle(primaryNormal)
    /** The default switch rule under the names callers combine it by. */
    val base: StyleRule get() = defaultRule
    val baseRule: StyleRule get() = defaultRule
    /** This object, for callers that reach the rules through an instance. */
    val instance: SwitchStyle get() = this

    private val secondaryRule = createSwitchStyle(secondaryNormal)

    private val successRule = createSwitchStyle(successNormal)

    private val warningRule = createSwitchStyle(warningNormal)

    private val dangerRule = createSwitchStyle(dangerNormal)

    // Wraps a color rule with disabled / checked / unchecked state variants.
    private fun createSwitchStyle(rule: StyleRule) = styleOf {
        // Holds the outer lambda's argument under a name, since each inner styleOf lambda shadows
        // it with its own it.
        val context = it
        setMarginAll(DimensionUtils.dpToPx(context, 1))
        setStateStyleList(StateStyleList().apply {
            // A negative attribute means the state must be absent, so this entry covers a disabled
            // switch; its disabled tints are set after the rule's own tints.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                applyRule(rule, it)
                setThumbTintColorAttr(R.attr.lg_color_disabled)
                setTrackTintColorAttr(R.attr.lg_color_disabled_light)
            })
            add(intArrayOf(android.R.attr.state_checked),  styleOf {
                applyRule(rule, it)
            })
            // For an unchecked switch the thumb takes lg_color_disabled_light and the track takes
            // lg_color_disabled, the reverse of the disabled entry.
            add(intArrayOf(-android.R.attr.state_checked), styleOf {
                applyRule(rule, it)
                setThumbTintColorAttr(R.attr.lg_color_disabled_light)
                setTrackTintColorAttr(R.attr.lg_color_disabled)
            })
        })
    }


}
