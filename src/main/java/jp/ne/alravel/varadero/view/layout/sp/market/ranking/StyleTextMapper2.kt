/*
 * Maps a ranking cell value to text using its TextView's context, as StyleTextMapper does.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView

import io.reactivex.functions.Function

internal class StyleTextMapper2(private val view: TextView) : Function<RankingCellValue, String>
{
    override fun apply(it: RankingCellValue): String
    {
        return it.text(view.context)
    }
}
