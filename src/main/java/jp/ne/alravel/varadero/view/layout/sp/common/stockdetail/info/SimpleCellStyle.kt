/*
 * Fixes a simple cell's height at 38dp, converted for the context's density, so every row that
 * uses this style has the same height.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.util.dpFloat
import simplex.laguna.ui.style.MutableStyle

internal object SimpleCellStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(dpFloat(context, 38f))
        // 縦揃えは中央揃え
        style.setAlignItems(YogaAlign.CENTER)
    }
}
