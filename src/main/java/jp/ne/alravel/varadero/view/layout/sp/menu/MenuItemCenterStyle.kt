/*
 * Centers children on both axes: justifyContent handles the main axis and alignItems handles the
 * cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

/** スタイル生成処理の定義 */
internal object MenuItemCenterStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
        style.alignItems = YogaAlign.CENTER
    }
}
