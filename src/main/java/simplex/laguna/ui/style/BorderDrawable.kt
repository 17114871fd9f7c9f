package simplex.laguna.ui.style

import android.content.Context

/** Builds border styles under the names some screens use (see [BorderStyleBuilder]). */
object BorderDrawable {
    fun builder(context: Context): BorderStyleBuilder = BorderStyleBuilder(context)
}

fun BorderStyleBuilder.all(): BorderStyleBuilder = allEdges()

fun BorderStyleBuilder.colorAttribute(attr: Int): BorderStyleBuilder = withColor(attr)

/** The view's border (see [MutableStyle.setBorder]). */
fun MutableStyle.background(border: BorderStyle) = setBorder(border)

// Builder calls under the short names the search screens use.
fun BorderStyleBuilder.top(): BorderStyleBuilder = topEdge()
fun BorderStyleBuilder.bottom(): BorderStyleBuilder = bottomEdge()
fun BorderStyleBuilder.thin(): BorderStyleBuilder = thinWidth()
fun BorderStyleBuilder.colorAttr(attr: Int): BorderStyleBuilder = withColor(attr)

/** The shared zero-width border, under the names the inquiry screens use. */
@get:JvmName("getDefaultBorder")
val BorderStyle.Companion.Default: BorderStyle
    get() = getDefault()

val BorderStyle.Companion.default: BorderStyle
    get() = getDefault()

/** A border with no sides at all: setting it removes the border a rule gave. */
fun BorderStyle.Companion.none(): BorderStyle = BorderStyle(width = null)

/** Top and bottom edges only (the horizontal lines). */
fun BorderStyleBuilder.setHorizontalEdges(): BorderStyleBuilder = verticalEdges()

/** Left and right edges only (the vertical lines). */
fun BorderStyleBuilder.setVerticalEdges(): BorderStyleBuilder = horizontalEdges()

fun BorderStyleBuilder.setThinWidth(): BorderStyleBuilder = thinWidth()

/** The separator color of rows inside a form group: the light border color. */
fun BorderStyleBuilder.formGroupItemColor(): BorderStyleBuilder = useLightColor()

/** [MutableStyle.applyRule] under the name the settings rows use. */
fun MutableStyle.addRule(rule: StyleRule?, context: android.content.Context) = applyRule(rule, context)

/** This rule with [initializer] applied on top of it (the rule itself is left as it is). */
fun StyleRule.copy(initializer: MutableStyle.(context: android.content.Context) -> Unit): StyleRule = merged(initializer)

/** The background color as a theme attribute, as `background(R.attr.x)` inside a style block. */
fun MutableStyle.background(colorAttr: Int) = setBackgroundColorAttr(colorAttr)

/** [MutableStyle.setBorderWidth] in call form. */
fun MutableStyle.borderWidth(width: Int) = setBorderWidth(width)

// Edge, width and color steps of the border builder in the short forms the inquiry and
// settings screens write.

/** The border builder under the name the margin order config screen imports it by. */
typealias Borders = BorderStyle

/** The thin border width, under the name the comparison chart uses. */
fun BorderStyleBuilder.hairline(): BorderStyleBuilder = thinWidth()
