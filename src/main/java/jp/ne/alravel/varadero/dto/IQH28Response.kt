/*
 * Turns a paged stock-search response into result rows. The yutai JSON string is parsed with Gson
 * into a benefit-stock list. Each entry that has a stock code is matched to its primary Stock and
 * wrapped in a StockSearchResult carrying the entry and two margin flags. The paging methods
 * report whether a next key exists and the total count, and the update time falls back to the
 * current time. A top-level extension joins an entry's distinct cutoff months into one display
 * string.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH28Response
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein

class IQH28Response : BaseIQH28Response(), PagedStockSearchResponse {
    override fun resolveUpdatedDatetime(): Date {
        // With no server datetime, a fresh Date() is returned, so two calls can give different
        // times.
        return commonData.serverDatetime ?: Date()
    }

    override fun createResultList(): List<StockSearchResult> {
        // yutai が空のときは空のリストとして扱う
        val yuutaiInfoJsonString = yutai
        val yuutaiStockInfo = if (yuutaiInfoJsonString.isNullOrEmpty()) {
            BenefitInfoStockList()
        } else {
            val listType = object : TypeToken<BenefitInfoStockList>() {}.type
            // With this policy a Kotlin field such as stockCode is read from the JSON key
            // stock_code.
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            gson.fromJson<BenefitInfoStockList>(yuutaiInfoJsonString, listType)
        }
        // Entries whose stockCode is null are dropped by mapNotNull, so the result can be shorter
        // than yutais.
        return yuutaiStockInfo.yutais.mapNotNull {
            it.stockCode?.let {stockCode ->
                Stock.findPrimary(stockCode).let {stock ->
                    StockSearchResult(
                        exchangeCode = stock.exchangeCode,
                        code = stock.code
                    ).apply {
                        this.stock = stock
                        this.stockBenefit = it
                        // Both flags are turned into strings before StockAlertConverter checks
                        // whether they are set.
                        this.generalMarginShortFlag = StockAlertConverter.instance.isFlagSet(it.stockShortFlg.toString())
                        this.generalMarginIndefiniteFlag = StockAlertConverter.instance.isFlagSet(it.stockIndefiniteFlg.toString())
                    }
                }
            }
        }
    }

    override fun hasNext(): Boolean {
        // A nextKey that is null, empty or only whitespace means this is the last page.
        return !nextKey.isNullOrBlank()
    }

    override fun resolveTotalCount(): Int {
        // A missing total count is reported as 0 rather than null.
        return when (val count = totalCount) {
            null -> 0
            else -> count
        }
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // nothing to do
    }

    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}

// 権利確定月を重複なく「N月」の形式で連結する
fun BenefitInfoStock.createCutoffMonthJoinedText(context: Context): String? {
    // Returns null when cutoffMonths is null, and an empty string when it is an empty list.
    return cutoffMonths?.let { months ->
        val cutoffMonthList = mutableListOf<String?>()
        months.forEach {
            // The list check keeps the first-seen order, so months "03", "09", "03" become "03",
            // "09".
            if (!cutoffMonthList.contains(it.cutoffMonth)) {
                cutoffMonthList.add(it.cutoffMonth)
            }
        }
        // Null months are skipped, and removePrefix drops at most one leading zero, so "03"
        // becomes "3" while "12" stays "12".
        cutoffMonthList.mapNotNull { month ->
            month?.let { it.removePrefix("0") + context.getString(R.string.common_date_month) }
        }.joinToString(context.getString(R.string.common_delimiter_comma))
    }
}
