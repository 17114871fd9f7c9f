/*
 * Styles a table header row with a fixed height of 42dp and horizontal padding of
 * VNViewStyle.margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.style.MutableStyle

internal object SecondaryTableHeaderStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        // ヘッダー背景色・中央揃え
        style.setHeight(dp(context, 42))
        style.setBackgroundColorAttr(R.attr.lg_color_background_table_header)
        style.setAlignItems(YogaAlign.CENTER)
        // The margin value is converted through dp, so the padding scales with screen density in
        // the same way as the height.
        style.setPaddingHorizontal(dp(context, VNViewStyle.margin))
    }
}
