/*
 * Style rule that centres a node's children on the cross axis of its Yoga flex layout; the context
 * argument is not used.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

internal object CenterAlignStyle : (MutableStyle, Context) -> kotlin.Unit {
    override operator fun invoke(
        style: MutableStyle,
        context: Context
    ) {
        style.setAlignItems(YogaAlign.CENTER)
    }
}
