@file:JvmName("StylesGapSearch")

package simplex.laguna.ui.style.styles

import simplex.laguna.ui.style.StyleRule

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
