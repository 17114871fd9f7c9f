package simplex.laguna.ui.style.styles

import android.view.Gravity
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import com.facebook.yoga.YogaAlign

// Label and view rules under the names the inquiry, menu and settings screens use.

fun LabelStyle.defaultRule(): StyleRule = default

val LabelStyle.boldFont: StyleRule get() = fontBold
val LabelStyle.styleCommonFont: StyleRule get() = fontNormal
val LabelStyle.buttonLabel: StyleRule get() = default
val LabelStyle.mediumSize: StyleRule get() = size5
val LabelStyle.smallSize: StyleRule get() = size6
val LabelStyle.tinySize: StyleRule get() = size8

private val centerAlignedStyle = styleOf { setGravity(Gravity.CENTER) }
val LabelStyle.centerAligned: StyleRule get() = centerAlignedStyle

/** A thin top border in the border color. */
private val thinBorderTopColorStyle = styleOf {
    setBorder(BorderStyle.createBuilder(it).topEdge().thinWidth().useBorderColor().build())
}
val ViewStyle.thinBorderTopColor: StyleRule get() = thinBorderTopColorStyle

// The amount rows of the buying power screens: bold, base size, default color; the unit smaller.
val LabelStyle.accentSizeWeight: StyleRule get() = fontBold
val LabelStyle.lgNumberStyle: StyleRule get() = size5
val LabelStyle.unitSize: StyleRule get() = size8
val LabelStyle.defaultSize: StyleRule get() = default

/** The whole-screen root rule (grows to fill its parent). */
fun ViewStyle.rootStyle(): StyleRule = fragmentContainer

/** The button size and the default button colors, in the call form the order screens use. */
fun ButtonStyle.baseStyle(): StyleRule = base
fun ButtonStyle.baseTextStyle(): StyleRule = standard

/** The default text color rule, in call form. */
fun LabelStyle.standard(): StyleRule = default

/** Right-aligned text, in call form. */
fun LabelStyle.right(): StyleRule = rightAligned()

/** The root rule that fills the screen, in call form. */
fun ViewStyle.fill(): StyleRule = fragmentContainer
fun ViewStyle.default(): StyleRule = fragmentContainer

/**
 * The screen root rule: the background colour, growing to fill the parent. Every caller is a
 * screen root whose height-0 scroll view (or zero flex basis) needs the root to take the space.
 */
val ViewStyle.background: StyleRule get() = fragmentContainer

/** A button's size and its text colors, the two parts a button rule is combined from. */
val ButtonStyle.background: StyleRule get() = base
val ButtonStyle.title: StyleRule get() = standard

// Label and button rules under the names the search screens read them by.

/** The label's base text color, for labels laid out in yoga rows. */
val LabelStyle.yogaLabel: StyleRule get() = default
val LabelStyle.yogaLabelSize8: StyleRule get() = size8
val LabelStyle.yogaLabelSize9: StyleRule get() = size9
val LabelStyle.primaryColor: StyleRule get() = primary

/** A button with the default colors. */
val ButtonStyle.plain: StyleRule get() = defaultButton

/** The parts of the base label rule: font, size and color. */
val LabelStyle.fontRule: StyleRule get() = fontNormal
val LabelStyle.sizeRule: StyleRule get() = size5
val LabelStyle.colorRule: StyleRule get() = default

/** The base button rule: the medium size and the default colors. */
val ButtonStyle.baseRule: StyleRule get() = sizeMedium
val ButtonStyle.textRule: StyleRule get() = defaultButton

/** The label rules of a list row: title text and value text. */
val LabelStyle.defaultStyle: StyleRule get() = default
val LabelStyle.titleText: StyleRule get() = size7
val LabelStyle.titleColor: StyleRule get() = default
val LabelStyle.valueText: StyleRule get() = size7
val LabelStyle.valueFont: StyleRule get() = fontNumeric
val LabelStyle.valueColor: StyleRule get() = default
val LabelStyle.emphasis: StyleRule get() = fontBold

// Style holders under the names the login screens use.

/** The medium-size text field (see [EditTextStyle.base]). */
val EditTextStyle.sizeMedium: StyleRule get() = mediumSizeRule

/** The text field with the default text color (see [EditTextStyle.normal]). */
val EditTextStyle.textStyle: StyleRule get() = textRule

/** Text typed into form fields: the medium label size. */
val LabelStyle.formText: StyleRule get() = medium

/** The switch base rule (see [SwitchStyle.base]). */
val SwitchStyle.styleRule: StyleRule get() = defaultRule

/** The switch in the primary color (see [SwitchStyle.primaryRule]). */
val SwitchStyle.normal: StyleRule get() = primaryRule

/** The tallest button the kit has: the medium size. */
val ButtonStyle.large: StyleRule get() = sizeMedium

/** The button in the primary color. */
val ButtonStyle.primary: StyleRule get() = primaryButton

/** A link button at rest. */
val ButtonStyle.link: StyleRule get() = linkNormal

/** A link button while touched. */
val ButtonStyle.linkBackground: StyleRule get() = linkHighlighted

/** Link text: the medium label size. */
val LabelStyle.link: StyleRule get() = medium

// Label and button rules the chart screens combine by these names.


/** A message shown in place of content: centred text. */
val LabelStyle.message: StyleRule get() = centerAlignedStyle

/** A row heading: bold text. */
val LabelStyle.heading: StyleRule get() = fontBold

/** The default text size. */
val LabelStyle.defaultFont: StyleRule get() = size5

/** The default button colors for a button's label. */
val ButtonStyle.label: StyleRule get() = defaultButton

/** The same as [label]. */
val ButtonStyle.defaultText: StyleRule get() = defaultButton

// Rule names the order screens use on LabelStyle.

private val centerStyle = styleOf { setGravity(Gravity.CENTER) }

/** Text centred in its box (as ListStyle.HeaderLabel.centerRule). */
val LabelStyle.centerRule: StyleRule get() = centerStyle

/** The regular (not bold) font. */
val LabelStyle.normalRule: StyleRule get() = fontNormal

/** Numbers: the numeric font at the base size. */
val LabelStyle.numberRule: StyleRule get() = number

/** The small text size. */
val LabelStyle.smallRule: StyleRule get() = size6

/** The default text colour. */
fun LabelStyle.text(): StyleRule = default

private val alignEndStyle = styleOf { setGravity(Gravity.END or Gravity.CENTER_VERTICAL) }

/** Text centred both ways (the board entry's market icons and values). */
val LabelStyle.centerText: StyleRule get() = centerAlignedStyle

/** Text aligned to the end of its row. */
val LabelStyle.alignEnd: StyleRule get() = alignEndStyle

/** The bold font. */
val LabelStyle.labelBold: StyleRule get() = fontBold

/** The smallest label size the order screens use. */
val LabelStyle.labelSize8: StyleRule get() = size8

// Label rules in the call form the execution detail screen uses: a label combines base, size and
// color, and a caption narrows the size to the smaller caption text.

/** The default text size. */
fun LabelStyle.size(): StyleRule = size5

/** The default text color. */
fun LabelStyle.color(): StyleRule = default

/** The caption size, smaller than the default text. */
fun LabelStyle.caption(): StyleRule = size7

/** A compact label keeps to one line. */
fun LabelStyle.compact(): StyleRule = singleLine

// Label rules under the names the chart entry screen uses.

/** The base label font (default text size). */
val LabelStyle.Base: StyleRule get() = base

/** The base label colour (default text colour). */
val LabelStyle.BaseColor: StyleRule get() = default

/** Body text: the base font. */
val LabelStyle.Body: StyleRule get() = base

private val horizontalMainStyle = styleOf {
    setFlexShrink(0f)
    setAlignSelf(YogaAlign.CENTER)
}

/** A label leading a row: keeps its own width and sits centred across the row. */
val LabelStyle.HorizontalMain: StyleRule get() = horizontalMainStyle

private val horizontalMainRemainingStyle = styleOf {
    setFlexGrow(1f)
    setFlexShrink(1f)
    setAlignSelf(YogaAlign.CENTER)
}

/** A label taking the rest of a row after [HorizontalMain]. */
val LabelStyle.HorizontalMainRemaining: StyleRule get() = horizontalMainRemainingStyle


/** Text aligned to the end edge, centred vertically. */
@get:JvmName("getAlignEndRule")
val LabelStyle.AlignEnd: StyleRule get() = alignEndStyle

/** An icon glyph label (see [LabelStyle.icon]). */
fun LabelStyle.iconFont(): StyleRule = icon


/** Text centred both ways. */
fun LabelStyle.alignCenter(): StyleRule = centerAlignedStyle


/** The screen root rule (see [ViewStyle.background]). */
fun ViewStyle.background(): StyleRule = fragmentContainer

/** The default button look, paired with [baseRule]'s size (see [ButtonStyle.defaultButton]). */
val ButtonStyle.labelRule: StyleRule get() = defaultButton

/** The default text colour rule, under the capitalised name the balance and config screens use. */
@get:JvmName("getDefaultRule")
val LabelStyle.Default: StyleRule get() = default

/** The fragment container rule in call form, as the comparison chart reads it. */
fun ViewStyle.root(): StyleRule = fragmentContainer

/** The body text size (size5), under the name the margin screens use. */
@get:JvmName("getBodySize")
val LabelStyle.body: StyleRule get() = size5

/** The small caption size (size8) of the margin screens; [caption] in call form is the size7 caption. */
val LabelStyle.caption: StyleRule get() = size8

/** Call forms of the container, button and label rules, as the search and execution screens write them. */
fun ViewStyle.container(): StyleRule = fragmentContainer
fun ButtonStyle.plain(): StyleRule = defaultButton
fun ButtonStyle.primary(): StyleRule = primaryButton
fun LabelStyle.primaryColor(): StyleRule = primary
