/*
 * Holds the style definitions for a number pad. Each nested object keeps styles built with
 * styleOf, covering the container, the text field, the plus and minus buttons, the column and cell
 * borders, and the pad's buttons. The `var` styles can be swapped at runtime, while `val` ones
 * stay fixed. Kotlin creates each nested object lazily on first access, so a nested init block,
 * and its ObjectRegistry registration, runs only then and not when NumberPadStyle itself starts.
 */
package simplex.laguna.ui.fragments

import android.graphics.Typeface
import android.view.Gravity
import com.facebook.yoga.YogaAlign
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.EditTextStyle

object NumberPadStyle {
    init {
        ObjectRegistry.register(this)
    }

    /**
     * Because this is a `val` set to false, isBackIconEnabled below always returns false, whatever
     * backIcon is set to.
     */
    val backIconEnabled = false
    val isBackIconEnabled get() = backIconEnabled
    var backIcon = "ion-android-arrow-back"

    object ContainerFrame {
        init {
            ObjectRegistry.register(this)
        }

        var style = styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background_secondary)
            setHeight(DimensionUtils.dimenPx(it, R.dimen.lg_number_pad_height))
        }
    }

    /**
     * The style builds three state entries: focused, not enabled (a negated attribute id marks a
     * state as absent, as in Android state sets) and enabled. A focused, enabled field matches
     * both the first and third entries, so the order of entries may decide which one applies.
     */
    object TextField {
        init {
            ObjectRegistry.register(this)
        }

        var style = styleOf {
            setHeight(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_button_height))
            // Unlike the other sizes here, which come from dimension resources, this font size is
            // a fixed 10 dp.
            setFontSize(DimensionUtils.dp(it, 10))
            setGravity(Gravity.END or Gravity.CENTER_VERTICAL)

            setStateStyleList(StateStyleList().apply {
                add(intArrayOf(android.R.attr.state_focused),
                        EditTextStyle.createHighlighted(R.attr.lg_color_primary_text))
                add(intArrayOf(-android.R.attr.state_enabled),
                        EditTextStyle.createDisabled(R.attr.lg_color_text))
                add(intArrayOf(android.R.attr.state_enabled),
                        EditTextStyle.createNormal(R.attr.lg_color_primary_text))
            })
        }

        /**
         * Sets the height of the picker area and centres its children on the Yoga cross axis.
         */
        var inputAreaStyle = styleOf {
            setHeight(DimensionUtils.dimenPx(it, R.dimen.lg_number_pad_picker_area_height))
            setAlignItems(YogaAlign.CENTER)
        }
    }

    object PlusButton {
        init {
            ObjectRegistry.register(this)
        }

        /**
         * Mirrors MinusButton: the same width and height, but the column margin goes on the left
         * here and on the right there.
         */
        var style = styleOf {
            setWidth(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_button_width))
            setHeight(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_button_height))
            setMarginLeft(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_margin_col))
        }
    }

    object MinusButton {
        init {
            ObjectRegistry.register(this)
        }

        var style = styleOf {
            setWidth(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_button_width))
            setHeight(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_button_height))
            setMarginRight(DimensionUtils.dimenPx(it, R.dimen.lg_number_picker_margin_col))
        }
    }

    /**
     * Unlike the objects above, this object and the ones after it do not register themselves with
     * ObjectRegistry.
     */
    object ButtonAreaStyle {
        internal val style = styleOf {
            setFlexGrow(1.0f)
        }
    }

    object LayerColStyle {
        internal var defaultStyle = styleOf {
            // Right padding of lg_border_width_normal leaves room for the right-edge border built
            // below.
            setPaddingRight(DimensionUtils.dimenPx(it, R.dimen.lg_border_width_normal))
            setBorder(BorderStyle.builder(it).apply {
                rightEdge()
                normalWidth()
                withColor(R.attr.lg_color_number_pad_border)
            }.build())
        }

        /**
         * Undoes both properties that defaultStyle sets, with padding back to 0 and the border
         * back to the default.
         */
        internal val rightStyle = styleOf {
            setPaddingRight(0)
            setBorder(BorderStyle.defaultBorder())
        }
    }

    object LayerCellStyle {
        internal var defaultStyle = styleOf {
            setPaddingTop(DimensionUtils.dimenPx(it, R.dimen.lg_border_width_normal))
            setBorder(BorderStyle.builder(it).apply {
                topEdge()
                normalWidth()
                withColor(R.attr.lg_color_number_pad_border)
            }.build())
        }

        /**
         * This copies the reference once, when the object is created. If defaultStyle is
         * reassigned later, style still points to the old value.
         */
        var style = defaultStyle
    }

    object Button {
        internal val defaultStyle = styleOf {
            setBackgroundColorAttr(R.attr.lg_color_background)
            setColorAttr(R.attr.lg_color_primary)
            setFontSize(DimensionUtils.dimenPx(it, R.dimen.lg_number_pad_button_font_size))
            setCornerRadius(0.0f)
            setTypeFace(Typeface.DEFAULT)

            // Both states get the same default border, so enabling or disabling a button does not
            // change its border.
            setStateStyleList(StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    setBorder(BorderStyle.defaultBorder())
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    setBorder(BorderStyle.defaultBorder())
                })
            })
        }

        /**
         * Uses the same font-size dimension as defaultStyle.
         */
        var initialStyle = styleOf {
            setFontSize(DimensionUtils.dimenPx(it, R.dimen.lg_number_pad_button_font_size))
        }

        var numberStyle = styleOf {
            setFontSize(DimensionUtils.dimenPx(it, R.dimen.lg_number_pad_number_button_font_size))
        }

        /**
         * specialStyle and specialIconStyle share a background but use different font sizes.
         */
        var specialStyle = styleOf {
            setBackgroundColorAttr(R.attr.lg_color_number_pad_special_button_background)
            setFontSize(DimensionUtils.dimenPx(it, R.dimen.lg_font_size_4))
        }

        var specialIconStyle = styleOf {
            setBackgroundColorAttr(R.attr.lg_color_number_pad_special_button_background)
            setFontSize(DimensionUtils.dimenPx(it, R.dimen.lg_number_pad_icon_button_font_size))
        }
    }
}
