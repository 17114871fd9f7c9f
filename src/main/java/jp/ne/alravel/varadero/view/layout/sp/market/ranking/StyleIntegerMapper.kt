/*
 * Maps a ranking cell value to its color, resolved with the context of the TextView it was
 * constructed with.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.widget.TextView

import io.reactivex.functions.Function

internal class StyleIntegerMapper(private val view: TextView) : Function<RankingCellValue, Int>
{
    override fun apply(it: RankingCellValue): Int
    {
        return it.color(view.context)
    }
}
