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
