/*
 * Places a list 16 dp below the element above it and centres the list on the cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class ListSpacingStyle(val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        config.setMarginTop(DimensionUtils.dpToPx(lgView.context, 16))
        // Centres only this view, overriding the parent's alignItems setting.
        config.setAlignSelf(YogaAlign.CENTER)
    }
}
