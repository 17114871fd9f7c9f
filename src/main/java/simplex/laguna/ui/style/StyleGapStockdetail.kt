package simplex.laguna.ui.style

/** The background color as a theme attribute id (R.attr...), as the dialog screens set it. */
var MutableStyle.backgroundColorResId: Int?
    get() = backgroundColorAttr
    set(value) { backgroundColorAttr = value }

/** Sets this view's layout (yoga node) and style properties; [init] gets the view's context. */
fun android.view.View.useNode(init: MutableStyle.(android.content.Context) -> Unit) = mergeStyleWith(init)

/** The top edge across the full width (no inset). */
fun BorderStyleBuilder.fullTopEdge(): BorderStyleBuilder = topEdge()

/** The bottom edge across the full width (no inset). */
fun BorderStyleBuilder.fullBottomEdge(): BorderStyleBuilder = bottomEdge()

/** A border of [width] pixels on [edge] in the theme's border color. */
fun MutableStyle.setBorder(edge: com.facebook.yoga.YogaEdge, width: Float) =
    setBorder(BorderStyle(width.toInt(), color = simplex.laguna.ui.R.attr.lg_color_border, edge = edge))

fun MutableStyle.setMinHeight(value: Float) {
    minHeight = value.toInt()
}
