/*
 * Style function for a row inside the navigation button that lays its children out horizontally,
 * centers them vertically, and fixes the row height at 24 dp.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * ナビゲーションボタン内の行のスタイル
 */

internal object AreaNavigationButtonRowStyle : Lambda<Unit>(2), (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setFlexDirection(YogaFlexDirection.ROW)
        style.setAlignItems(YogaAlign.CENTER)

        // The dp value is converted with the context's density, so the pixel height depends on the
        // screen.
        style.setHeight(DimensionUtils.dpToPx(context, 24))
    }
}
