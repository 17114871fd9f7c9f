/*
 * Centers children on both axes: justifyContent acts along the main axis and alignItems along the
 * cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

private object IconMenuItemCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
        style.alignItems = YogaAlign.CENTER
    }
}
