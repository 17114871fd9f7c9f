package simplex.laguna.ui.style.styles

import simplex.laguna.ui.style.StyleRule

// Label rules in the call form the execution detail screen uses: a label combines base, size and
// color, and a caption narrows the size to the smaller caption text.

/** The default text size. */
fun LabelStyle.size(): StyleRule = size5

/** The default text color. */
fun LabelStyle.color(): StyleRule = default

/** The caption size, smaller than the default text. */
fun LabelStyle.caption(): StyleRule = size7

/** A compact label keeps to one line. */
fun LabelStyle.compact(): StyleRule = singleLine
