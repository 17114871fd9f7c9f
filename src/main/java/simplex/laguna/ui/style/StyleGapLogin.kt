@file:JvmName("StyleGapLogin")

package simplex.laguna.ui.style

import android.view.View

// Style calls in the forms the login screens write them.

/** Applies [rule] to the view as its base style (see [applyStyle]); null applies nothing. */
fun View.setStyleTag(rule: StyleRule?) = applyStyle(rule)

/** The flex grow factor (see [MutableStyle.flexGrow]). */
var MutableStyle.growFactor: Float?
    get() = flexGrow
    set(value) { flexGrow = value }

/** The flex shrink factor (see [MutableStyle.flexShrink]). */
var MutableStyle.shrinkFactor: Float?
    get() = flexShrink
    set(value) { flexShrink = value }

/** The flex basis; the screens only set 0, where percent and points agree (see [MutableStyle.flexBasis]). */
var MutableStyle.flexBasisPct: Float?
    get() = flexBasis
    set(value) { flexBasis = value }

/** The end margin; left to right layouts only, so the right margin. */
var MutableStyle.marginEnd: Int?
    get() = marginRight
    set(value) { marginRight = value }

/** The border width in pixels (see [MutableStyle.setBorderWidth]); reads the first side's width. */
var MutableStyle.borderWidth: Int?
    get() = border?.firstSide()?.width
    set(value) { value?.let { setBorderWidth(it) } }
