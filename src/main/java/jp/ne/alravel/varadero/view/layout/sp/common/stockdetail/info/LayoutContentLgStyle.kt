/*
 * Styles an element as a 0.5 dp tall strip with a top border; the height is converted with the
 * wrapped YogaLayout's context, while the border is built from the context passed in.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * lgView 的样式设置。
 *
 * @property lgView YogaLayout.
 */
@JvmInline
internal value class LayoutContentLgStyle(
    private val lgView: YogaLayout
) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, it: Context) {
        style.setHeight(lgView.context.dpToPx(0.5f))
        val border = Border.builder(it)
        border.topEdge()
        style.setBorder(border.build())
    }
}
