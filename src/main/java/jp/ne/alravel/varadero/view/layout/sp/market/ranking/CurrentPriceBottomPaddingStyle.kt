package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * paddingBottomを12dpに設定する関数クラス
 */
object CurrentPriceBottomPaddingStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(p1: MutableStyle, p2: Context) {

        // 12dp is converted to pixels using this context's display density.
        p1.paddingBottom = p2.dpToPx(12f)
    }
}
