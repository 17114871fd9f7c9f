package jp.ne.alravel.varadero.view.style

// VNViewStyle values under the names the order screens read.

/** Line spacing multiplier of multi-line texts (disclaimers): the standard line spacing. */
val VNViewStyle.lineSpacingMultiplier: Float get() = lineSpacing

/** The screen side margin, in dp. */
val VNViewStyle.spMargin: Int get() = margin

/** Right padding of form contents, in dp: the standard margin. */
val VNViewStyle.contentPaddingRight: Int get() = margin
