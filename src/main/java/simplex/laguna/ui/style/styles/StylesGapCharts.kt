package simplex.laguna.ui.style.styles

import android.view.Gravity
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

// Label and button rules the chart screens combine by these names.

private val centeredMessage = styleOf { setGravity(Gravity.CENTER) }

/** A message shown in place of content: centred text. */
val LabelStyle.message: StyleRule get() = centeredMessage

/** A row heading: bold text. */
val LabelStyle.heading: StyleRule get() = fontBold

/** The default text size. */
val LabelStyle.defaultFont: StyleRule get() = size5

/** The default button colors for a button's label. */
val ButtonStyle.label: StyleRule get() = defaultButton

/** The same as [label]. */
val ButtonStyle.defaultText: StyleRule get() = defaultButton
