/*
 * Adapts a stock search list response to the app's result model. After the gateway reply arrives,
 * fillGwResponseWithLocalData records how far into the full result set this page reaches and
 * blanks placeholder values. createResultList then turns each element into a StockSearchResult.
 * lastIndex is the state they share: it drives hasNext together with cacheId and the server total.
 * copyTo carries lastIndex over when the response is copied into another IQH39Response.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH39Response
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.Stock

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

/**
 * 銘柄サーチ画面[一覧]リクエスト応答
 */
class IQH39Response : BaseIQH39Response(), PagedStockSearchResponse {

    /**
     * Position just past the last element received so far, and zero until
     * fillGwResponseWithLocalData runs; for example, startIndex 20 with a 10-element list gives
     * 30.
     */
    var lastIndex: Int = 0

    /**
     * lastIndex is copied only when the target is also an IQH39Response; other targets get just
     * what the base copy sets.
     */
    override fun copyTo(model: BaseIQH39Response) {
        super.copyTo(model)

        (model as? IQH39Response)?.let {
            it.lastIndex = this.lastIndex
        }
    }

    /**
     * A null list gives an empty result, and a missing fcod becomes an empty code.
     */
    override fun createResultList(): List<StockSearchResult> = list?.map {
        val convert = StockAlertConverter.instance
        val element = it
        val result = StockSearchResult(convert.toMarketCode(element.thjcd), element.fcod ?: "")

        // The stock is looked up from the result's own code and exchange code, so it depends on
        // the constructor mapping of thjcd and fcod above.
        result.stock = Stock.resolve(result.code, result.exchangeCode)
        result.primaryMarketFlag = convert.isFlagSet(element.mainthjcd)
        result.systemMarginFlag = convert.isOneOrThreeStatus(element.margintrdflag)
        result.generalMarginIndefiniteFlag = convert.isOneOrThreeFlag(element.margintrd_unlimitedflag)
        result.generalMarginShortFlag = convert.isOneOrThreeCode(element.margintrd_shortflag)
        result.generalMarginDayFlag = convert.isOneOrThree(element.margintrd_dayflag)
        result.premiumFlag = convert.isOne(element.premiumflag)
        // last, change and changeRatio may already have been nulled by
        // fillGwResponseWithLocalData, so that method must run before this one for zero prices to
        // show as empty.
        result.last = element.gzane
        // No date part is passed, so the time in gzatime is parsed on its own.
        result.lastTime = convert.parseDateTime(null, element.gzatime)
        result.change = element.trhaba
        result.changeRatio = element.trrate
        result.volume = element.baibtka
        result.turnover = element.baibkin
        result.marketCap = element.marketCapitalization
        result.minimumInvestment = element.minimumInvestment
        result.forecastPer = element.forecastPer
        result.pbr = element.pbr
        result.forecastDividend = element.forecastDividendYield

        result
    } ?: emptyList()

    /**
     * A null total counts as zero, which makes this false; with lastIndex 30 and a total of 45 it
     * is true as long as a cache id exists.
     */
    override fun hasNext(): Boolean = cacheId != null && lastIndex < resolveTotalCount()

    override fun resolveTotalCount(): Int = resultTotalCount ?: 0

    /**
     * Falls back to the device's current time when the server time is absent.
     */
    override fun resolveUpdatedDatetime() = commonData.serverDatetime ?: java.util.Date()


    /**
     * GW返却値をローカルで補正する
     */
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // A request of any other type is treated as starting at index zero.
        val req = request as? IQH39Request
        lastIndex = req?.startIndex ?: 0

        lastIndex += list?.size ?: 0

        // ヌルの場合、未セットの場合だけ消す
        list?.forEach {
            val element = it
            // Change and change ratio are cleared together with the price, so a missing price
            // never shows a change.
            if (element.gzane.isNullOrZero()) {
                element.gzane = null
                element.trhaba = null
                element.trrate = null
            }

            // 999999999は値なしとして扱う
            if (element.forecastPer?.compareTo("999999999".toBigDecimal()) == 0) {
                element.forecastPer = null
            }
        }

    }

    companion object {
        private val serialVersionUID: Long = 1
        val kodein = LateInitKodein()
    }
}
