package jp.ne.alravel.varadero.switchmap

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.models.Industry

/** Formatting helpers for search request params. */
object SearchParamFormatter {

    /** The formatter itself, for callers that reach it as `SearchParamFormatter.instance`. */
    val instance: SearchParamFormatter get() = this

    private val tokyoZone: TimeZone = TimeZone.getTimeZone("Asia/Tokyo")

    /** Sort param helper:
     *
     *   - If [type] is in [targetSortTypes] → set sort col to `formatSortOrder(order)`
     *   - Else → set sort col to `formatSortOrder(null)` ("0", no-sort)
     */
    inline fun applySort(
        type: StockSearchSortType?,
        order: SortOrder?,
        targetSortTypes: List<StockSearchSortType>,
        setSort: (String) -> Unit,
    ) {
        // A null type never matches, because targetSortTypes holds no nulls, so it always sends
        // "0".
        val sort = when (type) {
            in targetSortTypes -> formatSortOrder(order)
            else -> formatSortOrder(null)
        }
        setSort(sort)
    }

    /** One "1"/"0" flag per market, in fixed order:
     * TSE_1ST, TSE_2ND, TSE_MOTHERS, EMERGING, TSE, N_F_S, JNX. */
    fun formatMarketTypes(markets: List<MarketType>?): String {
        // Null is treated like an empty list, giving "0000000". The result is always 7 characters.
        // For example, [TSE, JNX] gives "0000101", and duplicates do not change it.
        val list: List<MarketType> = markets ?: emptyList()
        return formatFlag(list.contains(MarketType.TSE_1ST))
            .plus(formatFlag(list.contains(MarketType.TSE_2ND)))
            .plus(formatFlag(list.contains(MarketType.TSE_MOTHERS)))
            .plus(formatFlag(list.contains(MarketType.EMERGING)))
            .plus(formatFlag(list.contains(MarketType.TSE)))
            .plus(formatFlag(list.contains(MarketType.N_F_S)))
            .plus(formatFlag(list.contains(MarketType.JNX)))
    }

    /** One "1"/"0" flag per industry in [Industry.findAll] order.
     * No industries given selects all of them ("1" for each). */
    fun formatIndustries(industries: List<Industry>?): String {
        val list: List<Industry> = industries ?: emptyList()
        val all = Industry.findAll()
        var result = ""
        // Unlike markets, an empty or null selection means every industry: with 3 industries
        // stored this returns "111". If none is stored, the result is "".
        if (list.isEmpty() && all.isNotEmpty()) {
            return "".padStart(all.size, '1')
        }
        // The output length always equals the stored industry count. Entries in the list that are
        // not stored add no flag.
        for (industry in all) {
            result = result.plus(formatFlag(list.contains(industry)))
        }
        return result
    }

    /** Sort order wire format: ASC "1", DESC "2", otherwise "0". */
    fun formatSortOrder(order: SortOrder?): String = when (order) {
        SortOrder.ASC -> "1"
        SortOrder.DESC -> "2"
        else -> "0"
    }

    /** Boolean → "1"/"0" flag wire format; [defaultValue] is used when [b] is null. */
    fun formatFlag(b: Boolean?, defaultValue: Boolean = false): String =
        if (b ?: defaultValue) "1" else "0"

    /** "yyyyMMdd" format in Asia/Tokyo; empty when [date] is null. */
    fun formatDate(date: Date?): String {
        if (date == null) return ""
        // A new SimpleDateFormat is created per call because instances are not thread-safe and
        // must not be shared across threads.
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).apply { timeZone = tokyoZone }
        return formatter.format(date)
    }
}
