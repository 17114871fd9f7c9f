package jp.ne.alravel.varadero.view.style

/** The row padding and separator inset of the settings rows: the standard margin, in dp. */
val VNViewStyle.maxRow: Int get() = margin

/** The space around the menu's content blocks: the standard margin, in dp. */
val VNViewStyle.contentSpace: Int get() = margin

/** The secondary button rule, under its short name. */
val VNButtonStyle.secondary: simplex.laguna.ui.style.StyleRule get() = buttonSecondary
