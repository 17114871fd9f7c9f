/*
 * Cleans each element of a stock quote list in place after the gateway reply. Zero or missing
 * values are nulled, and bid and ask prices and quantities are hidden when the request is not
 * logged in. The matching stock and the last-trade time are then derived. Elements without a stock
 * code or a known exchange, and every element when the request is not an IQH42Request, are left
 * untouched.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH42Response
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.fromExchangeCode
import jp.ne.alravel.varadero.models.Stock

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

class IQH42Response : BaseIQH42Response() {

    /**
     * GW返却値をローカルで補正する
     */
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // An element skipped below is left uncorrected, including symbol and lastTime.
        list?.forEach {
            val element = it

            // 値が存在するのにコードが無ければ何もできない
            val stockCode = element.stockCode ?: return@forEach

            // 値が存在するのにマーケットが無ければ何もできない
            val market = element.exchangeCode?.let { SearchMarketType.fromExchangeCode(it) } ?: return@forEach

            // IQH42Request以外は処理しない
            val req = request as? IQH42Request ?: return@forEach
            // The login flag alone decides whether any bid or ask data survives this pass.
            val isLogin =  req.isLogin

            // ヌルの場合、未セットの場合だけ消す
            if (element.lastTimeHMS.equals("0")) {
                element.lastTimeHMS = null
            }
            if (element.last.isNullOrZero()) {
                element.last = null
                element.change = null
                element.changeRatio = null
            }
            if (element.high.isNullOrZero()) {
                element.high = null
            }
            if (element.low.isNullOrZero()) {
                element.low = null
            }
            if (element.open.isNullOrZero()) {
                element.open = null
            }
            if (element.lastClose.isNullOrZero()) {
                element.lastClose = null
            }
            if (element.sellQuotePrice.isNullOrZero() || !isLogin) {
                element.sellQuotePrice = null
            }
            // The quantity is checked after its price has been handled, so a price nulled for zero
            // or logout also drops its quantity; for example, price 0 with quantity 100 leaves
            // both null.
            if (element.sellQuoteQuantity.isNullOrZero() || element.sellQuotePrice.isNullOrZero() || !isLogin) {
                element.sellQuoteQuantity = null
            }
            if (element.buyQuotePrice.isNullOrZero() || !isLogin) {
                element.buyQuotePrice = null
            }
            if (element.buyQuoteQuantity.isNullOrZero() || element.buyQuotePrice.isNullOrZero() || !isLogin) {
                element.buyQuoteQuantity = null
            }

            // 銘柄コードと市場から銘柄を設定
            element.symbol = Stock.findByMarket(stockCode, market)

            // 日付時刻が用意できない事を考慮し、文字列から変換する
            element.lastTime = StockAlertConverter.instance.parseDateTime(element.lastDateYMD, element.lastTimeHMS)
        }
    }

    companion object {
        private val serialVersionUID: Long = 1
        val kodein = LateInitKodein()
    }
}
