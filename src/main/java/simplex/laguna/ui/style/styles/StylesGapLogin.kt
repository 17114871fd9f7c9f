@file:JvmName("StylesGapLogin")

package simplex.laguna.ui.style.styles

import simplex.laguna.ui.style.StyleRule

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

