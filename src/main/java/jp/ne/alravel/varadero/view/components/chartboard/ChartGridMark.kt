/*
 * Chooses which chart entries become x-axis grid marks and picks the date format per interval
 * type. markGridUnit walks the entries in ascending order and asks updateUnitFlags to set marked
 * and selected by comparing calendar fields with the previous entry. It then drops marks near the
 * start and thins marks that sit too close together, using getMarkInterval. The entries are
 * changed in place, and a non-empty list always ends with at least one mark.
 */
package jp.ne.alravel.varadero.view.components.chartboard

import androidx.annotation.StringRes
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.isIntradayChart
import jp.ne.alravel.varadero.extensions.requestCountForChartBoard
import java.util.Calendar

/**
 * Returns a string resource id; minute types share one format, DAY depends on showsYear, and any
 * other type throws.
 */
@StringRes
internal fun getDateFormatStringId(type: IntervalType, showsYear: Boolean) =
    when (type) {
        IntervalType.ONE_MINUTE -> R.string.enums_DateFormatType_HHMM
        IntervalType.FIVE_MINUTES -> R.string.enums_DateFormatType_HHMM
        IntervalType.FIFTEEN_MINUTES -> R.string.enums_DateFormatType_HHMM
        IntervalType.DAY -> if (showsYear) R.string.enums_DateFormatType_YYMM else R.string.enums_DateFormatType_MMDD
        IntervalType.WEEK -> R.string.enums_DateFormatType_MMDD
        IntervalType.MONTH -> R.string.enums_DateFormatType_YYMM
        else -> throw IllegalArgumentException("not supported intervalType")
    }

/**
 * 直前のデータから指定フィールドの値に変化があったかどうかを判定する拡張関数
 */
private fun ChartBarEntry.isChanged(before: ChartBarEntry?, field: Int, line: Int? = null) =
    if (before == null) {
        // 初回
        true
    } else if (line == null) {
        // 単純な変化
        before.calendar[field] != calendar[field]
    } else {
        // 境界を超えた場合のみを変化とする
        (before.calendar[field] > line) != (calendar[field] > line)
    }

/**
 * グラフのグリッドを変化のあったタイミングで表示するようにする
 * @receiver グラフデータの配列（日付の昇順）
 * @param intervalType グリッドの変化を判断するための単位の区切り
 * @param shouldFails 必要な値の件数。未指定時は requestCountForChartBoard を利用する
 */
fun List<ChartBarEntry>.markGridUnit(
    intervalType: IntervalType,
    shouldFails: Int? = null
) {
    // The early return also guarantees that last() below has an element.
    if (isEmpty()) return

    var markedIndex = -1
    // Example: 80 entries with a count of 60 give 22. This is the x-axis minimum from updateChart
    // plus 2, so marks left of the visible edge or just inside it are dropped.
    val skipCount = size - (shouldFails ?: intervalType.requestCountForChartBoard) + 2

    var previous: ChartBarEntry? = null
    var markedData: ChartBarEntry? = null
    forEachIndexed { i, data ->
        // 先頭のデータは日中足の場合のみ判定する
        if (i != 0 || intervalType.isIntradayChart()) {
            data.updateUnitFlags(previous, intervalType, data.displayByMonth)
        }
        if (data.marked) {
            // 先頭付近のマークは外す
            if (i <= skipCount) {
                data.marked = false
                data.label = null
            }
            // 直前のマークとの間隔が狭い場合は直前のマークを外す
            if (markedIndex >= 0 && i - markedIndex < getMarkInterval(intervalType, data.displayByMonth)) {
                markedData?.marked = false
                markedData?.label = null
            }
            markedIndex = i
            markedData = data
        }
        previous = data
    }
    if (none { it.marked }) {
        // Only marked is set here; selected on this entry is left unchanged.
        last().marked = true
    }
}

/**
 * 単位の変化が起こったかどうかを判定する拡張関数
 */
private fun ChartBarEntry.updateUnitFlags(
    previous: ChartBarEntry?,
    intervalType: IntervalType,
    is2MonthsTerm: Boolean
) {
    // The ONE_MINUTE, FIVE_MINUTES and FIFTEEN_MINUTES rules match every bar whose field fits, not
    // only the first one. For example, HOUR % 3 == 0 holds for a whole hour of 15-minute bars, so
    // the spacing check in markGridUnit thins them. Calendar.HOUR is the 0–11 hour and
    // Calendar.MONTH is 0-based, so WEEK marks January, April, July and October.
    this.marked =
        when (intervalType) {
            IntervalType.ONE_MINUTE ->
                // 30分ごとに区切る
                calendar[Calendar.MINUTE] % 30 == 0
            IntervalType.FIVE_MINUTES ->
                // 正時ごとに区切る
                calendar[Calendar.MINUTE] == 0
            IntervalType.FIFTEEN_MINUTES ->
                // 3時間ごとに区切る
                calendar[Calendar.HOUR] % 3 == 0
            IntervalType.DAY ->
                // is2MonthsTerm が true なら月の変化のみ、
                // false なら月の変化または15日の境界を超えたタイミングで区切る
                when {
                    is2MonthsTerm -> isChanged(previous, Calendar.MONTH)
                    else -> isChanged(previous, Calendar.MONTH) || isChanged(previous, Calendar.DAY_OF_MONTH, 15)
                }
            IntervalType.WEEK ->
                // 月が変わるタイミングのうち、3か月ごとに区切る
                isChanged(previous, Calendar.MONTH) && calendar[Calendar.MONTH] % 3 == 0
            IntervalType.MONTH ->
                // 年が変わるタイミングで区切る
                isChanged(previous, Calendar.YEAR)
            else -> throw IllegalArgumentException("not supported intervalType")
        }

    // Only a marked entry can be selected, and each type tests its own calendar field.
    this.selected =
        when {
            marked ->
                when (intervalType) {
                    IntervalType.ONE_MINUTE -> calendar[Calendar.MINUTE] == 0
                    IntervalType.FIVE_MINUTES -> calendar[Calendar.HOUR] % 2 == 1
                    IntervalType.FIFTEEN_MINUTES -> calendar[Calendar.HOUR] % 6 == 3
                    IntervalType.DAY -> when {
                                                    is2MonthsTerm -> calendar[Calendar.MONTH] % 2 == 1
                                                    else -> calendar[Calendar.WEEK_OF_MONTH] == 0
                                                }
                    IntervalType.WEEK -> calendar[Calendar.MONTH] % 6 == 0
                    IntervalType.MONTH -> calendar[Calendar.YEAR] % 2 == 0
                    else -> throw IllegalArgumentException("not supported intervalType")
                }
            else -> false
        }
}


/**
 * マーク同士の最小間隔（データ件数）を返す
 */
private fun getMarkInterval(intervalType: IntervalType, displayByMonth: Boolean) =
    when (intervalType) {
        // The minimum distance, counted in entries, between two surviving marks; DAY needs 12 when
        // shown by month.
        IntervalType.ONE_MINUTE -> 10
        IntervalType.FIVE_MINUTES -> 7
        IntervalType.FIFTEEN_MINUTES -> 7
        IntervalType.DAY -> if (displayByMonth) 12 else 7
        IntervalType.WEEK -> 7
        IntervalType.MONTH -> 7
        else -> throw IllegalArgumentException("not supported intervalType")
    }
