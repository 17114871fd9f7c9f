package simplex.laguna.ui.style.styles

import android.view.Gravity
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

// Rule names the order screens use on LabelStyle.

private val centerStyle = styleOf { setGravity(Gravity.CENTER_VERTICAL) }

/** Text centred vertically in its row. */
val LabelStyle.centerRule: StyleRule get() = centerStyle

/** The regular (not bold) font. */
val LabelStyle.normalRule: StyleRule get() = fontNormal

/** Numbers: the numeric font at the base size. */
val LabelStyle.numberRule: StyleRule get() = number

/** The small text size. */
val LabelStyle.smallRule: StyleRule get() = size6

/** The default text colour. */
fun LabelStyle.text(): StyleRule = default

private val centerTextStyle = styleOf { setGravity(Gravity.CENTER) }
private val alignEndStyle = styleOf { setGravity(Gravity.END or Gravity.CENTER_VERTICAL) }

/** Text centred both ways (the board entry's market icons and values). */
val LabelStyle.centerText: StyleRule get() = centerTextStyle

/** Text aligned to the end of its row. */
val LabelStyle.alignEnd: StyleRule get() = alignEndStyle

/** The bold font. */
val LabelStyle.labelBold: StyleRule get() = fontBold

/** The smallest label size the order screens use. */
val LabelStyle.labelSize8: StyleRule get() = size8
