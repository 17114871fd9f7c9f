package simplex.laguna.ui.style.styles

import android.view.Gravity
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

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

/** The screen background rule. */
private val backgroundStyle = styleOf { setBackgroundColorAttr(R.attr.lg_color_background) }
val ViewStyle.background: StyleRule get() = backgroundStyle

/** A button's size and its text colors, the two parts a button rule is combined from. */
val ButtonStyle.background: StyleRule get() = base
val ButtonStyle.title: StyleRule get() = standard
