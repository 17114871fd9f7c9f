/*
 * Builds one shared set of label text rules: colors taken from theme attributes, platform
 * typefaces, nine font sizes read from dimension resources, and right-aligned number rules. The
 * number rules layer a size rule under a gravity or typeface setter. Rules are created when the
 * object is first accessed, either from styleOf blocks or by combining existing rules with
 * styleOfAll. Many public names are getters that return the same rule instance under another name.
 * The object hands itself to ObjectRegistry on first access.
 */
package simplex.laguna.ui.style.styles

import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.util.DimensionUtils

object LabelStyle {

    /**
     * Runs before every property initializer below, because Kotlin runs an object's init blocks
     * and initializers in textual order, so the rule fields are not yet assigned when register is
     * called.
     */
    init {
        ObjectRegistry.register(this)
    }

    /** This object, for callers that reach the rules through an instance. */
    val instance: LabelStyle get() = this
    /**
     * These aliases are getters, not copies. defaultStyle, icon, textStyleDefault, common,
     * textColor, defaultColor, baseColor() and textRule all return the one default rule, so
     * editing default restyles every one of them. Being getters, they read default at call time
     * even though it is declared further down.
     */
    val defaultStyle: StyleRule get() = default
    /** An icon glyph label: the default text color (the icon font comes from the iconics text). */
    val icon: StyleRule get() = default
    /**
     * labelSize5, base, baseFont(), baseLabel, medium and baseRule all return size5, while
     * labelTextSize8 and xxs both return size8.
     */
    val labelSize5: StyleRule get() = size5
    val textStyleDefault: StyleRule get() = default
    val labelTextSize8: StyleRule get() = size8
    /** Digits of equal width, so numbers in a column line up. */
    val tabularNumbers = styleOf { setFontFeatureSettings("tnum") }
    /**
     * Sets only the line limit; this rule sets nothing about ellipsizing.
     */
    val singleLine = styleOf { setMaxLines(1) }

    // The base label rules under the names callers use: the base font is the default text size
    // (size5), the base color the default text color.
    val base: StyleRule get() = size5
    fun baseFont(): StyleRule = size5
    val baseLabel: StyleRule get() = size5
    val common: StyleRule get() = default
    val textColor: StyleRule get() = default
    val defaultColor: StyleRule get() = default
    fun baseColor(): StyleRule = default
    /**
     * The size aliases map as large to size4, medium to size5, small to size6, xs to size7 and xxs
     * to size8.
     */
    val small: StyleRule get() = size6
    val xxs: StyleRule get() = size8
    val xs: StyleRule get() = size7
    val bold: StyleRule get() = fontBold
    val regular: StyleRule get() = fontNormal
    val numeric: StyleRule get() = fontNumeric
    val medium: StyleRule get() = size5
    val large: StyleRule get() = size4
    val baseRule: StyleRule get() = size5
    val textRule: StyleRule get() = default
    /** Text aligned to the right edge, centred vertically. */
    fun rightAligned(): StyleRule = rightAlignedStyle
    /**
     * Gravity.END follows layout direction, so in a right-to-left layout the text sits at the left
     * edge. The number rules below use the same combined gravity.
     */
    private val rightAlignedStyle = styleOf { setGravity(Gravity.END or Gravity.CENTER_VERTICAL) }

    // COLOR

    val danger = styleOf {
        setColorAttr(R.attr.lg_color_danger)
    }
    val dangerLight = styleOf {
        setColorAttr(R.attr.lg_color_danger_light)
    }
    val dangerInvert = styleOf {
        setColorAttr(R.attr.lg_color_danger_invert)
    }


    /**
     * Text shades: light and lighter here, with default, strong and defaultInvert below.
     */
    val light = styleOf {
        setColorAttr(R.attr.lg_color_text_light)
    }
    val lighter = styleOf {
        setColorAttr(R.attr.lg_color_text_lighter)
    }


    val default = styleOf {
        setColorAttr(R.attr.lg_color_text)
    }
    val strong = styleOf {
        setColorAttr(R.attr.lg_color_text_strong)
    }
    val defaultInvert = styleOf {
        setColorAttr(R.attr.lg_color_text_invert)
    }

    val primary = styleOf {
        setColorAttr(R.attr.lg_color_primary_text)
    }
    val primaryLight = styleOf {
        setColorAttr(R.attr.lg_color_primary_light)
    }
    val primaryInvert = styleOf {
        setColorAttr(R.attr.lg_color_primary_invert)
    }

    val secondary = styleOf {
        setColorAttr(R.attr.lg_color_secondary_text)
    }
    val secondaryLight = styleOf {
        setColorAttr(R.attr.lg_color_secondary_light)
    }
    val secondaryInvert = styleOf {
        setColorAttr(R.attr.lg_color_secondary_invert)
    }

    val success = styleOf {
        setColorAttr(R.attr.lg_color_success_text)
    }
    val successLight = styleOf {
        setColorAttr(R.attr.lg_color_success_light)
    }
    val successInvert = styleOf {
        setColorAttr(R.attr.lg_color_success_invert)
    }

    val warning = styleOf {
        setColorAttr(R.attr.lg_color_warning_text)
    }
    val warningLight = styleOf {
        setColorAttr(R.attr.lg_color_warning_light)
    }
    val warningInvert = styleOf {
        setColorAttr(R.attr.lg_color_warning_invert)
    }


    // FONT

    private val fontNormalStyle = styleOf {
        setTypeFace(Typeface.DEFAULT)
    }
    /**
     * A public getter over a private field, the pattern every font, number and size rule below
     * follows.
     */
    val fontNormal: StyleRule
        get() = fontNormalStyle

    private val fontBoldStyle = styleOf {
        setTypeFace(Typeface.DEFAULT_BOLD)
    }
    val fontBold: StyleRule
        get() = fontBoldStyle


    // NUMBERS

    private val fontNumericStyle = styleOf {
        setTypeFace(Typeface.DEFAULT)
    }
    /**
     * fontNumeric, fontNumericThin and fontNormal are separate rule instances that all set
     * Typeface.DEFAULT, and fontNumericBold sets the same face as fontBold.
     */
    val fontNumeric: StyleRule
        get() = fontNumericStyle

    private val fontNumericBoldStyle = styleOf {
        setTypeFace(Typeface.DEFAULT_BOLD)
    }
    val fontNumericBold: StyleRule
        get() = fontNumericBoldStyle

    private val fontNumericThinStyle = styleOf {
        setTypeFace(Typeface.DEFAULT)
    }
    val fontNumericThin: StyleRule
        get() = fontNumericThinStyle

    private val numberStyle = styleOf {
        // Sets alignment only, so a label styled with number keeps whatever size and typeface
        // other rules give it.
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val number: StyleRule
        get() = numberStyle

    private val numberBoldStyle = styleOf {
        // Runs number's rule on the same block argument before setting the bold typeface. number
        // is read when this block runs, not when numberBoldStyle is built.
        applyRule(number, it)
        setTypeFace(Typeface.DEFAULT_BOLD)
    }
    val numberBold: StyleRule
        get() = numberBoldStyle

    private val number3XLStyle = styleOf {
        // Each sized number rule applies a size rule and then sets the end and center-vertical
        // gravity directly rather than through number. The mapping is 3XL to size1, XXL to size2,
        // XL to size3, Large to size4, Small to size6, XS to size7, XXS to size8 and 3XS to size9,
        // with no size5 variant. The size fields declared further down are read only when the
        // block runs.
        applyRule(size1, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val number3XL: StyleRule
        get() = number3XLStyle

    private val numberXXLStyle = styleOf {
        applyRule(size2, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val numberXXL: StyleRule
        get() = numberXXLStyle

    private val numberXLStyle = styleOf {
        applyRule(size3, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val numberXL: StyleRule
        get() = numberXLStyle

    private val numberLargeStyle = styleOf {
        applyRule(size4, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val numberLarge: StyleRule
        get() = numberLargeStyle

    private val numberSmallStyle = styleOf {
        applyRule(size6, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val numberSmall: StyleRule
        get() = numberSmallStyle

    private val numberXSStyle = styleOf {
        applyRule(size7, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val numberXS: StyleRule
        get() = numberXSStyle

    private val numberXXSStyle = styleOf {
        applyRule(size8, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val numberXXS: StyleRule
        get() = numberXXSStyle

    private val number3XSStyle = styleOf {
        applyRule(size9, it)
        setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
    val number3XS: StyleRule
        get() = number3XSStyle

    private val size1Style = styleOf {
        // Looks up the dimension resource lg_font_size_1 through DimensionUtils with the block's
        // argument each time the block runs, so the size follows whatever resource qualifiers
        // apply.
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_1))
    }
    val size1: StyleRule
        get() = size1Style

    /**
     * styleOfAll reads size1 and fontBold when this field is initialized, so size1Style and
     * fontBoldStyle must stay declared above it; declared below, they would still be null at that
     * point. Bold combinations exist only for sizes 1 to 7.
     */
    private val size1BoldStyle = styleOfAll(size1, fontBold)
    val size1Bold: StyleRule
        get() = size1BoldStyle

    private val size2Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_2))
    }
    val size2: StyleRule
        get() = size2Style

    private val size2BoldStyle = styleOfAll(size2, fontBold)
    val size2Bold: StyleRule
        get() = size2BoldStyle

    private val size3Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_3))
    }
    val size3: StyleRule
        get() = size3Style

    private val size3BoldStyle = styleOfAll(size3, fontBold)
    val size3Bold: StyleRule
        get() = size3BoldStyle

    private val size4Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_4))
    }
    val size4: StyleRule
        get() = size4Style

    private val size4BoldStyle = styleOfAll(size4, fontBold)
    val size4Bold: StyleRule
        get() = size4BoldStyle

    private val size5Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_5))
    }
    val size5: StyleRule
        get() = size5Style

    private val size5BoldStyle = styleOfAll(size5, fontBold)
    val size5Bold: StyleRule
        get() = size5BoldStyle

    private val size6Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_6))
    }
    val size6: StyleRule
        get() = size6Style

    private val size6BoldStyle = styleOfAll(size6, fontBold)
    val size6Bold: StyleRule
        get() = size6BoldStyle

    private val size7Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_7))
    }
    val size7: StyleRule
        get() = size7Style

    private val size7BoldStyle = styleOfAll(size7, fontBold)
    val size7Bold: StyleRule
        get() = size7BoldStyle

    /**
     * size8 backs xxs, labelTextSize8 and numberXXS, and like size9 it has no bold combination.
     */
    private val size8Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_8))
    }
    val size8: StyleRule
        get() = size8Style

    /**
     * The last step of the scale, used only by number3XS.
     */
    private val size9Style = styleOf {
        setFontSize(DimensionUtils.dimensionOf(it, R.dimen.lg_font_size_9))
    }
    val size9: StyleRule
        get() = size9Style

}
