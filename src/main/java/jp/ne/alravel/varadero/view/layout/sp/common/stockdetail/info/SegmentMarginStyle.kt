/*
 * Style callback that applies the standard style margin to all four sides, with the dimension
 * resolved to pixels from the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.styleDimensionPx

/**
 * Segment 标准间距样式化。
 */
internal object SegmentMarginStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, it: Context) {
        style.setMarginAll(it.styleDimensionPx(VNViewStyle.margin))
    }
}
