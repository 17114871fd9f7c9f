/*
 * Cleans a stock-detail price response after the base class has filled it. It builds lastTime from
 * the date and time strings and copies the volume and ex-rights type into the price. It then
 * replaces placeholder values with null so they read as missing. Zero or null prices and counts
 * become null, a market capitalization of -1 becomes null, and each quote's kh and khqnt are
 * cleared in the same way.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH31Response
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.isNullOrZero

class IQH31Response : BaseIQH31Response() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        // The base fill runs first, so the cleanup below works on the values it has set.
        super.fillGwResponseWithLocalData(request)

        stockDetail.stockPrice.apply {
            // A time made only of zeros is dropped before lastTime is built from date and time.
            if (this.time?.let { s -> s.startsWith("0") && s.none { c -> c in '1'..'9' } } == true) {
                this.time = null
            }

            val tag = StockAlertConverter.instance.parseDateTime(this.date, this.time)
            this.lastTime = tag

            // Volume is set here before the zero check further down, so a zero salesVolume ends up
            // as a null volume.
            this.volume = salesVolume

            this.exRightsType = stockDetail.exRightsType

            // A missing or zero last price also clears change and changeRatio, so no change is
            // shown without a price.
            if (this.last.isNullOrZero()) {
                this.last = null
                this.change = null
                this.changeRatio = null
            }
            if (this.lastClose.isNullOrZero()) this.lastClose = null
        }
        if (stockDetail.stockPrice.open.isNullOrZero()) stockDetail.stockPrice.open = null
        if (stockDetail.stockPrice.high.isNullOrZero()) stockDetail.stockPrice.high = null
        if (stockDetail.stockPrice.low.isNullOrZero()) stockDetail.stockPrice.low = null
        if (stockDetail.stockPrice.lastClose.isNullOrZero()) stockDetail.stockPrice.lastClose = null
        if (stockDetail.stockPrice.volume.isNullOrZero()) stockDetail.stockPrice.volume = null
        if (stockDetail.stockPrice.limitedLow.isNullOrZero()) stockDetail.stockPrice.limitedLow = null
        if (stockDetail.stockPrice.limitedHigh.isNullOrZero()) stockDetail.stockPrice.limitedHigh = null
        // Market capitalization uses -1 rather than zero as its missing marker, so a zero value is
        // left as it is.
        if (stockDetail.stockPrice.marketCapitalization == BigDecimal("-1")) stockDetail.stockPrice.marketCapitalization = null
        if (stockDetail.stockPrice.yearlyHigh.isNullOrZero()) stockDetail.stockPrice.yearlyHigh = null
        if (stockDetail.stockPrice.yearlyLow.isNullOrZero()) stockDetail.stockPrice.yearlyLow = null
        if (stockDetail.stockPrice.allTimeHigh.isNullOrZero()) stockDetail.stockPrice.allTimeHigh = null
        if (stockDetail.stockPrice.allTimeLow.isNullOrZero()) stockDetail.stockPrice.allTimeLow = null
        if (stockDetail.stockPrice.sellMarketOrder.isNullOrZero()) stockDetail.stockPrice.sellMarketOrder = null
        if (stockDetail.stockPrice.buyMarketOrder.isNullOrZero()) stockDetail.stockPrice.buyMarketOrder = null
        if (stockDetail.stockPrice.urioverqnt.isNullOrZero()) stockDetail.stockPrice.urioverqnt = null
        if (stockDetail.stockPrice.kaiunderqnt.isNullOrZero()) stockDetail.stockPrice.kaiunderqnt = null
        if (stockDetail.stockPrice.vwap.isNullOrZero()) stockDetail.stockPrice.vwap = null
        // A null quote list is skipped, and for each quote only the kh and khqnt fields are
        // checked.
        stockDetail.stockPrice.stockQuoteList?.forEach { quoteList ->
            if (quoteList.kh.isNullOrZero()) quoteList.kh = null
            if (quoteList.khqnt.isNullOrZero()) quoteList.khqnt = null
        }
    }
}
