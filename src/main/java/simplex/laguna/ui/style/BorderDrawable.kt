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
