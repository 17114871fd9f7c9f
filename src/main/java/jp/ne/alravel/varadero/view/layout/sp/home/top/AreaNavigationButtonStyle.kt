/*
 * Style function for the area navigation button container, a 30 dp tall box whose children are
 * centered on the cross axis and pushed to the end of the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AreaNavigationButtonStyle : Lambda<Unit>(2), (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(DimensionUtils.dpToPx(context, 30))
        style.setAlignItems(YogaAlign.CENTER)
        // Horizontal padding comes from the shared VNViewStyle.margin value in dp, so it follows
        // any change to that common margin.
        style.setPaddingHorizontal(DimensionUtils.dpToPx(context, VNViewStyle.margin))
        style.setJustifyContent(YogaJustify.FLEX_END)
    }
}
