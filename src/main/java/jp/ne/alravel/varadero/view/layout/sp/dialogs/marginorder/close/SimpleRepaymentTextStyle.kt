/*
 * Style callback giving end gravity and a 4dp top margin, the same values CrossOrder2InputLayout
 * applies inline.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

/**
 * 信用建玉クローズの返済ルールメッセージスタイル
 */
object SimpleRepaymentTextStyle : (MutableStyle, Context) -> Unit {
	override fun invoke(s: MutableStyle, context: Context) {
		s.gravity = Gravity.END
		s.marginTop = context.dp(4)
	}
}
