/*
 * Style function that sets bottom padding to 12 dp in pixels, the same value
 * CurrentPriceBottomPaddingStyle sets.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * paddingBottomを12dpに設定する関数クラス
 */
object RankingValueBottomPaddingStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.paddingBottom = context.dpToPx(12f)
    }
}
