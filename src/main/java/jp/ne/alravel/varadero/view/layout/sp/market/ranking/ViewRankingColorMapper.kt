/*
 * Maps a ranking value to its color Int through the held TextView's context, the same body as
 * ViewRankingColorLookup.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView
import io.reactivex.functions.Function

/**
 * [View]からランキング値の色を返すマッパー
 */

class ViewRankingColorMapper(
    private val view: TextView
) : Function<RankingCellValue, Int> {

    override fun apply(it: RankingCellValue): Int = it.color(view.context)
}
