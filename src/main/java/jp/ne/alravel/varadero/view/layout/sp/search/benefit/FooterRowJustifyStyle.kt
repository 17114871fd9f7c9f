/*
 * Style function that centers children along the main axis and gives a left margin of
 * FormComponentStyle.innerSpacing dp, converted to pixels.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import android.view.View
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

class FooterRowJustifyStyle(private val layout: YogaLayout) :
    (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context): Unit = with(style) {
        justifyContent = YogaJustify.CENTER
        // Spacing is resolved against the captured layout's context
        val view: View = layout
        val innerSpacing = FormComponentStyle.innerSpacing
        val viewContext = view.context
        // The margin field receives the converted pixel value, not the raw dp count, so the result
        // depends on the density of that view's context.
        marginLeft = DimensionUtils.dpToPx(viewContext, innerSpacing)
    }
}
