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

private fun MutableStyle.setOnEdge(edge: com.facebook.yoga.YogaEdge, value: Int,
                                   all: (Int) -> Unit, horizontal: (Int) -> Unit, vertical: (Int) -> Unit,
                                   left: (Int) -> Unit, top: (Int) -> Unit, right: (Int) -> Unit, bottom: (Int) -> Unit) {
    when (edge) {
        com.facebook.yoga.YogaEdge.ALL -> all(value)
        com.facebook.yoga.YogaEdge.HORIZONTAL -> horizontal(value)
        com.facebook.yoga.YogaEdge.VERTICAL -> vertical(value)
        com.facebook.yoga.YogaEdge.LEFT, com.facebook.yoga.YogaEdge.START -> left(value)
        com.facebook.yoga.YogaEdge.RIGHT, com.facebook.yoga.YogaEdge.END -> right(value)
        com.facebook.yoga.YogaEdge.TOP -> top(value)
        com.facebook.yoga.YogaEdge.BOTTOM -> bottom(value)
    }
}

/** The margin on [edge] (ALL, HORIZONTAL, VERTICAL or one side), in pixels. */
fun MutableStyle.setMargin(edge: com.facebook.yoga.YogaEdge, value: Float) = setOnEdge(edge, value.toInt(),
    this::setMarginAll, this::setMarginHorizontal, this::setMarginVertical, this::setMarginLeft, this::setMarginTop, this::setMarginRight, this::setMarginBottom)

/** The padding on [edge] (ALL, HORIZONTAL, VERTICAL or one side), in pixels. */
fun MutableStyle.setPadding(edge: com.facebook.yoga.YogaEdge, value: Float) = setOnEdge(edge, value.toInt(),
    this::setPadding, this::setPaddingHorizontal, this::setPaddingVertical, this::setPaddingLeft, this::setPaddingTop, this::setPaddingRight, this::setPaddingBottom)

/** A border of [width] pixels on [edge] in the theme's border color. */
fun MutableStyle.setBorder(edge: com.facebook.yoga.YogaEdge, width: Float) =
    setBorder(BorderStyle(width.toInt(), color = simplex.laguna.ui.R.attr.lg_color_border, edge = edge))

fun MutableStyle.setMinHeight(value: Float) {
    minHeight = value.toInt()
}
