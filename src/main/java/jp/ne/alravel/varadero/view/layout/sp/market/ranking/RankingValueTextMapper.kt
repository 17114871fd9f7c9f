/*
 * Produces a ranking value's text through the held TextView's context, with a body matching
 * RankingValueLabelMapper.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView
import io.reactivex.functions.Function

/**
 * [View]からランキング値のテキストを返すマッパー
 */

class RankingValueTextMapper(
    private val view: TextView
) : Function<RankingCellValue, String> {

    override fun apply(it: RankingCellValue): String = it.text(view.context)
}
