/*
 * Cleans each FX quote after the reply arrives. Zero prices become null, and the last-time display
 * flag is turned off for one marker value. The symbol is looked up by code, and the date and time
 * strings are combined into lastTime.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH07Response
import jp.ne.alravel.varadero.models.ForeignExchange

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

/**
 * [IQH07Request]に対するレスポンス
 *
 */
class IQH07Response : BaseIQH07Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }


    override fun fillGwResponseWithLocalData(request: GwRequest) {
        list?.forEach { price ->
            if (price.bid.isNullOrZero()) {
                price.bid = null
            }
            if (price.ask.isNullOrZero()) {
                price.ask = null
            }
            // Any last-time string that contains this digit run hides the time. This method only
            // ever clears the flag and never sets it back to true.
            if (price.lastTimeString?.contains("999999") == true) {
                price.isShowLastTime = false
            }

            // A null code leaves symbol null and skips the lookup.
            price.symbol = price.code?.let { ForeignExchange.findOne(it) }
            price.lastTime = StockAlertConverter.instance
                    .parseDateTime(price.lastDateString, price.lastTimeString)
        }
    }

}
