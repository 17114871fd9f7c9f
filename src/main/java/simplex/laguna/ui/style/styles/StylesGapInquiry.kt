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
