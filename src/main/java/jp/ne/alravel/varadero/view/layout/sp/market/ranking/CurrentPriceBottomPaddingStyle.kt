/*
 * Style function that sets bottom padding to 12 dp, converted to pixels through the given
 * context's display density.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * paddingBottomを12dpに設定する関数クラス
 */
object CurrentPriceBottomPaddingStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.paddingBottom = context.dpToPx(12f)
    }
}
