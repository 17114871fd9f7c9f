/*
 * Holds one bar's data for x-axis labelling: a Calendar set to the bar's date, two flags callers
 * can set, and a label. The label stays null until updateLabel is called.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import android.content.Context
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartBarData
import simplex.laguna.core.utils.DateFormats
import java.util.Calendar

class ChartBarEntry(private val barData: ChartBarData, val displayByMonth: Boolean = false) {

    var marked: Boolean = false
    var selected: Boolean = false
    var label: String? = null

    val calendar = Calendar.getInstance().apply {
        time = barData.date
    }

    /**
     * Picks a format resource from the interval type and displayByMonth, then formats the bar's
     * date with it; calling again overwrites the label.
     */
    fun updateLabel(context: Context, intervalType: IntervalType) {
        label = DateFormats.format(
            barData.date,
            context.getString(getDateFormatStringId(intervalType, displayByMonth))
        )
    }
}
