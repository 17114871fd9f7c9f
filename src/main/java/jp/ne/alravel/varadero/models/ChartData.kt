/*
 * Fetches chart bars from the gateway for stocks, market indices, FX pairs and comparison charts,
 * all as suspend functions on the companion object. Each find method fills a request object from
 * its arguments, then sends it through gwDao.sendRequest with the matching response constructor.
 * Some of them then turn the reply into a pair of a start value and a bar list. The kodein
 * container must receive its base container before any method runs, because gwDao and
 * loginSessionHolder are resolved from it on first use. findStockChartDataForBoard sits on top of
 * the two stock lookups and turns their rows into a ChartData.
 */
package jp.ne.alravel.varadero.models

import java.util.ArrayList
import java.util.Date
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.ComparisonChartCondition
import jp.ne.alravel.varadero.dto.IQ531Request
import jp.ne.alravel.varadero.dto.IQ531Response
import jp.ne.alravel.varadero.dto.IQH11Request
import jp.ne.alravel.varadero.dto.IQH11Response
import jp.ne.alravel.varadero.dto.IQH14Request
import jp.ne.alravel.varadero.dto.IQH14Response
import jp.ne.alravel.varadero.dto.IQH15Request
import jp.ne.alravel.varadero.dto.IQH15Response
import jp.ne.alravel.varadero.dto.IQH21Response
import jp.ne.alravel.varadero.dto.IQH57Request
import jp.ne.alravel.varadero.dto.IQH57Response
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.isIntradayChart
import jp.ne.alravel.varadero.extensions.requestCountForChartBoard
import jp.ne.alravel.varadero.extensions.toComparisonChartIntervalType
import jp.ne.alravel.varadero.models.base.BaseChartData
import org.kodein.di.generic.instance

/**
 * Holds the bars for one interval type; in the code shown, only findStockChartDataForBoard creates
 * instances.
 */
class ChartData(override var intervalType: IntervalType) : BaseChartData() {
  companion object {
    private const val serialVersionUID = 1L

    const val REQUEST_COUNT_FOR_TIMELY_DISCLOSURE = 130

    val kodein = org.kodein.di.LateInitKodein()
    val gwDao: GwHttpDao by kodein.instance()
    val loginSessionHolder: LoginSessionHolder by kodein.instance()

    /**
     * Sends the same request as findStockChartData but decodes the reply as IQH21Response; the
     * board lookup uses it when no session is logged in.
     */
    suspend fun findDelayStockChartData(id: ScreenId, stock: Stock, intervalType: IntervalType, requestCount: Int, from: String? = null): IQH21Response {
      val request = buildStockRequest(stock, requestCount, intervalType, from)

      return gwDao.sendRequest(id, request, ::IQH21Response)
    }

    suspend fun findStockChartData(id: ScreenId, stock: Stock, intervalType: IntervalType, requestCount: Int, from: String? = null): IQH11Response {
      val request = buildStockRequest(stock, requestCount, intervalType, from)

      return gwDao.sendRequest(id, request, ::IQH11Response)
    }

    suspend fun findInternalIndexChartData(id: ScreenId, index: MarketIndex, intervalType: IntervalType, requestCount: Int, from: String?): Pair<String?, List<ChartBarData>> {
      // The login flag is read at call time and passed into the request, whereas the
      // external-index request is built with no flag.
      val request = IQH14Request(loginSessionHolder.isLoggedIn).apply {
        thjcd = index.exchangeCode
        scod = index.code
        reqn = requestCount.toString()
        chartType = intervalType.htsValue
        this.from = from
      }

      // toChartResponse receives the interval type here, while the external-index reply is
      // converted without it.
      return gwDao.sendRequest(id, request, ::IQH14Response).toChartResponse(intervalType)
    }

    suspend fun findExternalIndexChartData(id: ScreenId, index: MarketIndex, intervalType: IntervalType, requestCount: Int, from: String?): Pair<String?, List<ChartBarData>> {
      val request = IQH57Request().apply {
        code = index.code
        reqn = requestCount.toString()
        chartType = intervalType.htsValue
        this.from = from
      }

      return gwDao.sendRequest(id, request, ::IQH57Response).toChartResponse()
    }

    suspend fun findCompareChartData(id: ScreenId, condition: ComparisonChartCondition, from: String? = null, numRecords: Int? = null): IQ531Response {
      val request = IQ531Request().apply {
        thjcd = condition.symbol.searchMarketType?.htsValue
        fcod = condition.symbol.code
        // An explicit numRecords overrides the condition's bar count, e.g. null with a barCount of
        // 60 sends 60.
        this.numRecords = numRecords ?: condition.barCount
        chartType = condition.intervalType.toComparisonChartIntervalType?.toString()
        cmpFcod = condition.comparisonSymbol?.code
        this.from = from
      }

      // Of all the lookups here, only this one passes ignoreError = true to sendRequest.
      return gwDao.sendRequest(id, request, ::IQ531Response, ignoreError = true)
    }

    suspend fun findFxChartData(id: ScreenId, exchange: ForeignExchange, bidAsk: String, intervalType: IntervalType, requestCount: Int, fromTimeValue: Pair<String, String>?): Pair<Pair<String, String>?, List<ChartBarData>> {
      val request = IQH15Request().apply {
        code = exchange.code
        this.bidask = bidAsk
        reqn = requestCount.toString()
        chartType = intervalType.htsValue
        // A null fromTimeValue leaves both fromDate and fromTime null; otherwise first is sent as
        // the date and second as the time.
        fromDate = fromTimeValue?.first
        fromTime = fromTimeValue?.second
      }

      return gwDao.sendRequest(id, request, ::IQH15Response).toChartResponse(intervalType)
    }

    /**
     * Both stock lookups share this builder, so logged-in and logged-out requests carry identical
     * fields; the count is sent as text, e.g. 120 becomes "120".
     */
    private fun buildStockRequest(stock: Stock, requestCount: Int, intervalType: IntervalType, from: String?): IQH11Request {
      val loginStatus = loginSessionHolder.isLoggedIn
      return IQH11Request(loginStatus).apply {
        thjcd = SearchCodeConverter.toSearchMarketType(stock.exchangeCode)
        fcod = stock.code
        reqn = requestCount.toString()
        chartType = intervalType.htsValue
        this.from = from
      }
    }

    // Intraday bars carry a time part; other intervals are parsed by date only
    private fun parseChartDate(date: String?, time: String?, intervalType: IntervalType): Date? {
      return when (intervalType.isIntradayChart()) {
        true -> StockAlertConverter.instance.parseDateTime(date, time)
        false -> StockAlertConverter.instance.parseDate(date)
      }
    }

    suspend fun findStockChartDataForBoard(id: ScreenId, stock: Stock, intervalType: IntervalType, requestCount: Int? = null): ChartData {
      val list = when (loginSessionHolder.isLoggedIn) {
        // In either branch a null requestCount falls back to the interval type's board count.
        false -> findDelayStockChartData(id, stock, intervalType, requestCount ?: intervalType.requestCountForChartBoard).list
        true -> findStockChartData(id, stock, intervalType, requestCount ?: intervalType.requestCountForChartBoard).list
      }

      return ChartData(intervalType).apply {
        // A null list leaves bars null; rows whose date fails to parse or whose gzane is null are
        // dropped, and each kept row becomes a bar with gzane in all five value slots.
        this.bars = list?.mapNotNullTo(ArrayList()) {
          val barTime = parseChartDate(it.date, it.time, intervalType)
          barTime?.let { time -> it.gzane?.let { value -> ChartBarData(time, value, value, value, value, value) } }
        }
      }
    }
  }
}
