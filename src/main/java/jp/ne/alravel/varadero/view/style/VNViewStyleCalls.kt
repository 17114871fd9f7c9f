package jp.ne.alravel.varadero.view.style

/** The row padding and separator inset of the settings rows: the standard margin, in dp. */
val VNViewStyle.maxRow: Int get() = margin

/** The space around the menu's content blocks: the standard margin, in dp. */
val VNViewStyle.contentSpace: Int get() = margin

/** The secondary button rule, under its short name. */
val VNButtonStyle.secondary: simplex.laguna.ui.style.StyleRule get() = buttonSecondary

// The standard margin (dp) under the names the screens use for the content, layout and
// horizontal margins.
val VNViewStyle.contentMargin: Int get() = margin
val VNViewStyle.layoutMargin: Int get() = margin
val VNViewStyle.horizontalMargin: Int get() = margin

/** Height (dp) of a stock row in the chart watch list, as the chart list delegate sizes it. */
val VNViewStyle.chartCellHeight: Int get() = 174

/** The horizontal content margin (dp): the standard margin. */
val VNViewStyle.contentHorizontalMargin: Int get() = margin

// The check box glyphs under the names the favourites edit screen uses.
val VaraderoFontIcons.Icon.Companion.VR_CHECK_ON get() = VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ON
val VaraderoFontIcons.Icon.Companion.VR_CHECK_PARTIAL get() = VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ANY_ON
val VaraderoFontIcons.Icon.Companion.VR_CHECK_OFF get() = VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_OFF

// The modal button colours under the names the group select modal uses.
val VNButtonStyle.primary get() = simplex.laguna.ui.style.styles.ButtonStyle.primaryButton

// VNViewStyle values under the names the order screens read.

/** Line spacing multiplier of multi-line texts (disclaimers): the standard line spacing. */
val VNViewStyle.lineSpacingMultiplier: Float get() = lineSpacing

/** The screen side margin, in dp. */
val VNViewStyle.spMargin: Int get() = margin

/** Right padding of form contents, in dp: the standard margin. */
val VNViewStyle.contentPaddingRight: Int get() = margin
