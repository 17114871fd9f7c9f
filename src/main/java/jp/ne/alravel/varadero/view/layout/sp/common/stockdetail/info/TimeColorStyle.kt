/*
 * Sets the text color from the theme attribute lg_color_text_light instead of from a fixed color
 * value.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object TimeColorStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        // 時間の色は基本色より薄く
        style.setColorAttr(R.attr.lg_color_text_light)
    }
}
