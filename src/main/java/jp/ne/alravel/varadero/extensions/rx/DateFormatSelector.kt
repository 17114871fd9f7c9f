/*
 * Picks the date format and its default-text string resource for a market index. Foreign indexes
 * get month/day, N225 futures get hour/minute, and any other index, or no index at all, gets
 * month/day hour/minute.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.isForeign
import jp.ne.alravel.varadero.models.isN225Future
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.utils.DateFormatType

internal object DateFormatSelector : Function<RxOptional<MarketIndex>, Pair<DateFormatType, Int>> {

    override fun apply(it: RxOptional<MarketIndex>): Pair<DateFormatType, Int> {
        return it.value?.run {
            when {
                // isForeign is checked first, so an index that is both foreign and an N225 future
                // gets MMDD.
                isForeign -> DateFormatType.MMDD to R.string.date_format_mmdd_default
                isN225Future -> DateFormatType.HHMM to R.string.date_format_hhmm_default
                else -> DateFormatType.MMDDHHMM to R.string.date_format_mmddhhmm_default
            }
        } ?: (DateFormatType.MMDDHHMM to R.string.date_format_mmddhhmm_default)
    }
}
