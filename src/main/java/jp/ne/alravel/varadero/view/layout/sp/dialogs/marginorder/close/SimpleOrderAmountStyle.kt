/*
 * Style callback that gives the quantity layout horizontal padding equal to VNViewStyle.margin,
 * converted from dp to pixels.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

/**
 * 信用建玉クローズの数量レイアウトスタイル
 */
object SimpleOrderAmountStyle : (MutableStyle, Context) -> Unit {
	override fun invoke(s: MutableStyle, context: Context) {
		s.paddingHorizontal = context.dp(VNViewStyle.margin)
	}
}
