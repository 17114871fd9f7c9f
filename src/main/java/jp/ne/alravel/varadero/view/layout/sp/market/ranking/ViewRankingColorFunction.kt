/*
 * Resolves a ranking value's color as an Int through the held TextView's context, calling color()
 * on every apply.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView
import io.reactivex.functions.Function

/**
 * [View]からランキング値の色を返すマッパー
 */

class ViewRankingColorFunction(
    private val view: TextView
) : Function<RankingCellValue, Int> {

    override fun apply(it: RankingCellValue): Int = it.color(view.context)
}
