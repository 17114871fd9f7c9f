/*
 * Builds a ranking value's display text, resolving it through the held TextView's context each
 * time apply runs.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView
import io.reactivex.functions.Function

/**
 * [View]からランキング値のテキストを返すマッパー
 */

class RankingValueLabelMapper(
    private val view: TextView
) : Function<RankingCellValue, String> {

    override fun apply(it: RankingCellValue): String = it.text(view.context)
}
