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
