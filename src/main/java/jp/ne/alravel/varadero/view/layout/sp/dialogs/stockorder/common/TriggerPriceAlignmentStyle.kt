/*
 * Style function that changes the given MutableStyle in place and ignores the Context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object TriggerPriceAlignmentStyle : Function2<MutableStyle, Context, Unit> {
    /**
     * The element grows to fill free space, centers its children across the axis and packs them at
     * the main-axis end.
     */
    override fun invoke(p1: MutableStyle, p2: Context) = p1.run {
        alignItems = YogaAlign.CENTER
        justifyContent = YogaJustify.FLEX_END
        flexGrow = 1f
    }
}
