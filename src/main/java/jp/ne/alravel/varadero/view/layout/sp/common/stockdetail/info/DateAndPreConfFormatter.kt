/*
 * Turns a tick time and a pre-conf type into one label string, acting as a two-argument Rx
 * combiner. Its generic parameters are only nominal: apply casts its inputs to RxOptional<Date?>
 * and RxOptional<PreConfType?>, and casts the String result to R.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.widget.TextView
import io.reactivex.functions.BiFunction
import java.util.Date
import jp.ne.alravel.varadero.enums.PreConfType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.utils.DateFormatSuffixType
import simplex.laguna.core.utils.DateFormatType

class DateAndPreConfFormatter<T1 : Any, T2 : Any, R : Any>(private val view: TextView,
                                         private val fragment: StockDetailInfoPageFragment,
                                         model: StockDetailInfoPageViewModel) : BiFunction<T1, T2, R> {


    @Suppress("UNCHECKED_CAST")
    override fun apply(tickTime: T1, preConfType: T2): R {
        tickTime as RxOptional<Date?>
        preConfType as RxOptional<PreConfType?>

        // If the date formats to "MM/DD" and the type gives a string "X", the result is "MM/DD X".
        // If the type or its string is null, the result is just the date. If the time or its
        // formatted date is null, the default resource string is used.
        return (tickTime.value?.let {
            val date = fragment.formatDate(it, DateFormatType.MMDD, DateFormatSuffixType.SHORT)
            date?.let {
                preConfType.value?.let {
                    val preConfToStr = it.toEnumString(view.context)
                    preConfToStr?.let { date + " " + preConfToStr }
                } ?: date
            }
        } ?: view.context.getString(jp.co.matsui.stockapp.R.string.date_format_mmdd_default)) as R
    }

}
