/*
 * Maps a ranking cell value to display text, formatted with the bound TextView's context.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView

import io.reactivex.functions.Function

internal class StyleTextMapper(private val view: TextView) : Function<RankingCellValue, String>
{
    override fun apply(it: RankingCellValue): String
    {
        return it.text(view.context)
    }
}
