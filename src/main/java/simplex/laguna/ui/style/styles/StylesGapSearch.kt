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
