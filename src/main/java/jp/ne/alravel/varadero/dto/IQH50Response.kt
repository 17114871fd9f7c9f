/*
 * Adapts another stock search list response. fillGwResponseWithLocalData trims stock codes, clears
 * a zero price together with its change ratio, and sets lastIndex from the request start plus the
 * page size. createResultList then builds results only for elements whose market maps to an
 * exchange code and whose code is non-empty. hasNext compares lastIndex with the server total
 * while a cache id exists, and copyTo keeps lastIndex on copies.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH50Response
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.Stock

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

/**
 * 銘柄サーチ画面[一覧]リクエスト応答
 */
class IQH50Response : BaseIQH50Response(), PagedStockSearchResponse {

    var lastIndex: Int = 0

    override fun copyTo(model: BaseIQH50Response) {
        super.copyTo(model)

        (model as? IQH50Response)?.let {
            it.lastIndex = this.lastIndex
        }
    }

    override fun createResultList(): List<StockSearchResult> = list?.mapNotNull {
        val element = it

        // thjcd is mapped through TradeMarketType to an Exchange; an unknown value yields a null
        // code, and the element is then dropped.
        val code = Exchange.fromTradeMarketType(TradeMarketType.fromHtsValue(element.thjcd))?.code
        val fcod = element.fcod

        // 市場コードまたは銘柄コードが無い場合は除外する
        if (code.isNullOrEmpty() || fcod.isNullOrEmpty()) return@mapNotNull null

        val result = StockSearchResult(code, fcod)

        // primaryMarketFlag is set only when the stored stock has a market code; otherwise it
        // keeps its default.
        result.stock = Stock.resolve(result.code, result.exchangeCode).also { savedStock ->
            // 市場コードが一致すればプライマリ市場とする
            savedStock.marketCode?.let { marketCode ->
                result.primaryMarketFlag = savedStock.primaryExchangeCode.equals(marketCode)
            }
        }

        val convert = StockAlertConverter.instance

        result.systemMarginFlag = convert.isOneOrThreeStatus(element.stocksystemFlg)
        result.generalMarginIndefiniteFlag = convert.isOneOrThreeFlag(element.stockindefiniteFlg)
        result.generalMarginShortFlag = convert.isOneOrThreeCode(element.stockshortFlg)
        result.generalMarginDayFlag = convert.isOneOrThree(element.stockdayFlg)
        result.premiumFlag = convert.isOne(element.stockpremiumFlg)
        result.premiumShortPrice = element.preshort_price
        result.premiumDayPrice = element.preday_price
        result.last = element.gzane
        result.changeRatio = element.trrate

        result
    } ?: emptyList()

    override fun hasNext(): Boolean = cacheId != null && lastIndex < resolveTotalCount()

    override fun resolveTotalCount(): Int = resultTotalCount ?: 0

    override fun resolveUpdatedDatetime() = commonData.serverDatetime ?: java.util.Date()

    /**
     * GW返却値をローカルで補正する
     */
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        val req = request as? IQH50Request
        lastIndex = req?.startIndex ?: 0

        // lastIndex counts every received element, including ones createResultList later drops, so
        // it follows server positions rather than shown rows.
        lastIndex += list?.size ?: 0

        // ヌルの場合、未セットの場合だけ消す
        list?.forEach {
            val element = it
            // Trimming runs before createResultList, so a code of only spaces becomes empty there
            // and its element is excluded.
            element.fcod?.let { fcod -> element.fcod = fcod.trim() }
            if (element.gzane.isNullOrZero()) {
                element.gzane = null
                element.trrate = null
            }
        }
    }

    companion object {
        private val serialVersionUID: Long = 1
        val kodein = LateInitKodein()
    }
}
