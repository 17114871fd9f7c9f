/*
 * Defines the style rules for a segmented control: a bordered container, buttons whose look
 * follows the enabled and selected states, and the segment label text. Each rule is built by
 * styleOf from a lambda that gets a context and configures the style it is called on, so pixel
 * sizes come from DimensionUtils with that context. The button and text rules attach a
 * StateStyleList whose entries reuse the shared primaryNormal, primaryInvert, textLiterBordered
 * and LabelStyle rules.
 */
package simplex.laguna.ui.style.styles

import android.view.Gravity
import com.facebook.yoga.YogaEdge
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

object SegmentStyle {

    init {
        // The outer object and each nested object pass themselves to ObjectRegistry.register
        // separately, each on its own first access.
        ObjectRegistry.register(this)
    }

    var customRule: StyleRule? = null

    var additionalRule: StyleRule? = null

    /** The label rules of selected and deselected segments; the theme sets them. */
    var textRule: StyleRule? = null
    var borderedRule: StyleRule? = null

    /**
     * Unselected look without a divider: primary-coloured content on the background colour.
     */
    val primaryNormal = styleOf { context -> val style = this;
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        style.setColorAttr(R.attr.lg_color_primary)
        style.setCornerRadius(2f)
    }

    /**
     * Selected look: the colours of primaryNormal swapped.
     */
    val primaryInvert = styleOf { context -> val style = this;
        style.setBackgroundColorAttr(R.attr.lg_color_primary)
        style.setColorAttr(R.attr.lg_color_primary_invert)
        style.setCornerRadius(2f)
    }

    private val primaryBordered = styleOf { context -> val style = this;
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        style.setColorAttr(R.attr.lg_color_primary)
        // The 1 dp width is converted with the context, and the border is drawn only on the right
        // edge.
        style.setBorder(BorderStyle(
            DimensionUtils.dpToPx(context, 1),
            color = R.attr.lg_color_primary,
            edge = YogaEdge.RIGHT
        ))
        style.setCornerRadius(2f)
    }

    /**
     * Same colours as primaryNormal, but with a lighter right border that acts as the divider to
     * the next segment.
     */
    val textLiterBordered = styleOf { context -> val style = this;
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        style.setColorAttr(R.attr.lg_color_primary)
        style.setBorder(BorderStyle(
            DimensionUtils.dpToPx(context, 1),
            color = R.attr.lg_color_text_lighter,
            edge = YogaEdge.RIGHT
        ))
        style.setCornerRadius(2f)
    }

    object Container {
        /** The default container rule under the name callers use. */
        val base: StyleRule get() = defaultRule

        init {
            ObjectRegistry.register(this)
        }

        var defaultRule = styleOf { context -> val style = this;
            // Padding equals the border width, so the buttons sit inside the container's border
            // instead of over it.
            style.setPaddingAll(DimensionUtils.getDimensionPixels(context, R.dimen.lg_segment_border_width))

            style.setBackgroundColorAttr(R.attr.lg_color_background)
            style.setColorAttr(R.attr.lg_color_primary)
            style.setBorder(BorderStyle(DimensionUtils.getDimensionPixels(context, R.dimen.lg_segment_border_width),
                    color = R.attr.lg_color_text_lighter))
            // The corner radius of 7 is larger than the buttons' radius of 2.
            style.setCornerRadius(7f)
        }
    }

    object Button {
        init {
            ObjectRegistry.register(this)
        }

        var defaultRule = styleOf { context -> val style = this;
            style.setCornerRadius(2f)
            style.setMarginAll(0)

            val stateStyles = StateStyleList()

            // A negative attribute means the state must be absent, so this entry covers disabled
            // and selected. Entries run from most specific to most general.
            stateStyles.add(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected), styleOf { context -> val style = this;
                style.applyRule(primaryInvert, context)
            })

            stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf { context -> val style = this;
                style.applyRule(textLiterBordered, context)
                // This comes after applyRule, so lg_color_default overrides the primary colour
                // that textLiterBordered sets.
                style.setColorAttr(R.attr.lg_color_default)
            })

            stateStyles.add(intArrayOf(android.R.attr.state_selected), primaryInvert)
            stateStyles.add(intArrayOf(android.R.attr.state_enabled), textLiterBordered)

            style.setStateStyleList(stateStyles)
        }

        /**
         * Same as defaultRule, except that the unselected states use primaryNormal, which has no
         * right divider.
         */
        var rightRule = styleOf { context -> val style = this;
            style.setCornerRadius(2f)
            style.setMarginAll(0)

            val stateStyles = StateStyleList()

            stateStyles.add(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected), styleOf { context -> val style = this;
                style.applyRule(primaryInvert, context)
            })

            stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf { context -> val style = this;
                style.applyRule(primaryNormal, context)
                // This must follow applyRule so that the default colour wins over primaryNormal's
                // primary colour.
                style.setColorAttr(R.attr.lg_color_default)
            })

            stateStyles.add(intArrayOf(android.R.attr.state_selected), primaryInvert)
            stateStyles.add(intArrayOf(android.R.attr.state_enabled), primaryNormal)

            style.setStateStyleList(stateStyles)
        }
    }

    var primaryText = styleOf { context -> val style = this;
        style.setMarginAll(0)
        // The 5 dp vertical padding sets the segment height around the centred label.
        style.setPaddingVertical(DimensionUtils.dpToPx(context, 5))
        style.setGravity(Gravity.CENTER)

        val stateStyles = StateStyleList()

        stateStyles.add(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected), styleOf { context -> val style = this;
            style.applyRule(LabelStyle.primaryInvert, context)
            // A selected but disabled segment keeps the inverted label at half opacity. A disabled
            // unselected label only changes its colour.
            style.setAlpha(0.5f)
        })

        stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf { context -> val style = this;
            style.setColorAttr(R.attr.lg_color_default)
        })

        stateStyles.add(intArrayOf(android.R.attr.state_selected), LabelStyle.primaryInvert)
        stateStyles.add(intArrayOf(android.R.attr.state_enabled), LabelStyle.primary)

        style.setStateStyleList(stateStyles)
    }

}
