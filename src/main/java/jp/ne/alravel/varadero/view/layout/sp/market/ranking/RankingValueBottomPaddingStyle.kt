package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * paddingBottomを12dpに設定する関数クラス
 */
object RankingValueBottomPaddingStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(p1: MutableStyle, p2: Context) {

        // Converts 12dp to pixels, exactly like CurrentPriceBottomPaddingStyle.
        p1.paddingBottom = p2.dpToPx(12f)
    }
}
