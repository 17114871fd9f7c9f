package simplex.laguna.ui.style

import android.content.Context

/** Builds border styles under the names some screens use (see [BorderStyleBuilder]; bottom, top, thin and colorAttr are in BorderStyleGapInquiry.kt). */
object BorderDrawable {
    fun builder(context: Context): BorderStyleBuilder = BorderStyleBuilder(context)
}

fun BorderStyleBuilder.all(): BorderStyleBuilder = allEdges()

/** The border color as a theme attribute. */
fun BorderStyleBuilder.colorAttribute(attr: Int): BorderStyleBuilder = withColor(attr)

/** The view's border (see [MutableStyle.setBorder]). */
fun MutableStyle.background(border: BorderStyle) = setBorder(border)
