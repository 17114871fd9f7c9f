/*
 * Maps a date stream item to display text by passing its value to the fragment's
 * getDateFormatString with the month-day format and the short suffix.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.widget.TextView
import io.reactivex.functions.Function
import java.util.Date
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.utils.DateFormatSuffixType
import simplex.laguna.core.utils.DateFormatType

internal class MmddDateFormatter<T, R>(
    val view: TextView,
    val fragment: StockDetailInfoPageFragment,
    model: StockDetailInfoPageViewModel
) : Function<RxOptional<out Date?>, String> {
    /**
     * The fourth argument is a string resource read from the view's context each time apply is
     * called.
     */
    override fun apply(date: RxOptional<out Date?>) = fragment.getDateFormatString(
        date.value,
        DateFormatType.MMDD,
        DateFormatSuffixType.SHORT,
        view.context.getString(jp.co.matsui.stockapp.R.string.date_format_mmdd_default)
    )
}
