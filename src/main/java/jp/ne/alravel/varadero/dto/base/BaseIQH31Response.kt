/*
 * Parses one positional IQH31 gateway response body into a StockDetail, and copies that
 * StockDetail onto another response. fillGwResponse walks a single iterator over the body and
 * reads one field per assignment in a fixed wire order, with a counted block of quote rows in the
 * middle. copyTo then rebuilds the same set of fields, in the same order, on a fresh StockDetail
 * in the target. Because both methods list identical fields, a field added to one needs a matching
 * line at the same position in the other. commonData is declared here, but neither method reads or
 * writes it.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.ExRightsType
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.StockQuote

/**
 * Subclasses share stockDetail as their only parsed state. It starts as a blank StockDetail(), so
 * fillGwResponse can write into it without a null check or an allocation of its own.
 */
abstract class BaseIQH31Response : Dto<BaseIQH31Response>, GwResponse {

    /**
     * fillGwResponse fills this object in place, so each new fill overwrites the same instance. A
     * copy made earlier by copyTo is not affected, because copyTo gives the target its own
     * StockDetail.
     */
    var stockDetail: StockDetail = StockDetail()

    /**
     * Copies field by field instead of handing over the stockDetail reference, so a later fill on
     * either response does not show through on the other. Only stockDetail content is copied;
     * commonData on the target keeps whatever it had.
     */
    override fun copyTo(model: BaseIQH31Response) {
        with(model) {
            // Replacing the target's StockDetail first means the target stops sharing whatever
            // object it held before. Any value it had in a StockDetail field not assigned below is
            // dropped with that object.
            stockDetail = StockDetail()
            stockDetail.stockPrice.exchangeCode = this@BaseIQH31Response.stockDetail.stockPrice.exchangeCode
            stockDetail.stockPrice.stockCode = this@BaseIQH31Response.stockDetail.stockPrice.stockCode
            stockDetail.stockName = this@BaseIQH31Response.stockDetail.stockName
            stockDetail.stockPrice.last = this@BaseIQH31Response.stockDetail.stockPrice.last
            stockDetail.stockPrice.change = this@BaseIQH31Response.stockDetail.stockPrice.change
            stockDetail.stockPrice.changeRatio = this@BaseIQH31Response.stockDetail.stockPrice.changeRatio
            stockDetail.stockPrice.salesVolume = this@BaseIQH31Response.stockDetail.stockPrice.salesVolume
            stockDetail.stockPrice.salesValue = this@BaseIQH31Response.stockDetail.stockPrice.salesValue
            stockDetail.stockPrice.vwap = this@BaseIQH31Response.stockDetail.stockPrice.vwap
            stockDetail.stockPrice.open = this@BaseIQH31Response.stockDetail.stockPrice.open
            stockDetail.stockPrice.openTime = this@BaseIQH31Response.stockDetail.stockPrice.openTime
            stockDetail.stockPrice.high = this@BaseIQH31Response.stockDetail.stockPrice.high
            stockDetail.stockPrice.highTime = this@BaseIQH31Response.stockDetail.stockPrice.highTime
            stockDetail.stockPrice.low = this@BaseIQH31Response.stockDetail.stockPrice.low
            stockDetail.stockPrice.lowTime = this@BaseIQH31Response.stockDetail.stockPrice.lowTime
            stockDetail.stockPrice.stopHigh = this@BaseIQH31Response.stockDetail.stockPrice.stopHigh
            stockDetail.stockPrice.stopLow = this@BaseIQH31Response.stockDetail.stockPrice.stopLow
            stockDetail.stockPrice.salesUnit = this@BaseIQH31Response.stockDetail.stockPrice.salesUnit
            stockDetail.stockPrice.date = this@BaseIQH31Response.stockDetail.stockPrice.date
            stockDetail.stockPrice.time = this@BaseIQH31Response.stockDetail.stockPrice.time
            stockDetail.stockPrice.statusFlag = this@BaseIQH31Response.stockDetail.stockPrice.statusFlag
            stockDetail.stockPrice.lastPriceFlag = this@BaseIQH31Response.stockDetail.stockPrice.lastPriceFlag
            stockDetail.stockPrice.sellMarketOrder = this@BaseIQH31Response.stockDetail.stockPrice.sellMarketOrder
            stockDetail.stockPrice.buyMarketOrder = this@BaseIQH31Response.stockDetail.stockPrice.buyMarketOrder
            stockDetail.stockPrice.yearlyHigh = this@BaseIQH31Response.stockDetail.stockPrice.yearlyHigh
            stockDetail.stockPrice.yearlyHighDate = this@BaseIQH31Response.stockDetail.stockPrice.yearlyHighDate
            stockDetail.stockPrice.yearlyLow = this@BaseIQH31Response.stockDetail.stockPrice.yearlyLow
            stockDetail.stockPrice.yearlyLowDate = this@BaseIQH31Response.stockDetail.stockPrice.yearlyLowDate
            stockDetail.stockPrice.buyBalance = this@BaseIQH31Response.stockDetail.stockPrice.buyBalance
            stockDetail.stockPrice.sellBalance = this@BaseIQH31Response.stockDetail.stockPrice.sellBalance
            stockDetail.stockPrice.buyBalanceLastWeek = this@BaseIQH31Response.stockDetail.stockPrice.buyBalanceLastWeek
            stockDetail.stockPrice.sellBalanceLastWeek = this@BaseIQH31Response.stockDetail.stockPrice.sellBalanceLastWeek
            stockDetail.stockPrice.marginBuySellRatio = this@BaseIQH31Response.stockDetail.stockPrice.marginBuySellRatio
            stockDetail.mmStockFlag = this@BaseIQH31Response.stockDetail.mmStockFlag
            // toMutableList gives the target its own list, so adding or removing rows on one side
            // leaves the other unchanged. The StockQuote objects inside are still the same
            // instances on both sides. A null list stays null through the ?. call.
            stockDetail.stockPrice.stockQuoteList = this@BaseIQH31Response.stockDetail.stockPrice.stockQuoteList?.toMutableList()
            stockDetail.stockPrice.lastClose = this@BaseIQH31Response.stockDetail.stockPrice.lastClose
            stockDetail.stockPrice.urioverqnt = this@BaseIQH31Response.stockDetail.stockPrice.urioverqnt
            stockDetail.stockPrice.kaiunderqnt = this@BaseIQH31Response.stockDetail.stockPrice.kaiunderqnt
            // Copies the enum value that ExRightsType.fromHtsValue produced during parsing; no
            // lookup is repeated here.
            stockDetail.exRightsType = this@BaseIQH31Response.stockDetail.exRightsType
            stockDetail.stockPrice.allTimeHigh = this@BaseIQH31Response.stockDetail.stockPrice.allTimeHigh
            stockDetail.stockPrice.allTimeHighDate = this@BaseIQH31Response.stockDetail.stockPrice.allTimeHighDate
            stockDetail.stockPrice.allTimeLow = this@BaseIQH31Response.stockDetail.stockPrice.allTimeLow
            stockDetail.stockPrice.allTimeLowDate = this@BaseIQH31Response.stockDetail.stockPrice.allTimeLowDate
            stockDetail.per = this@BaseIQH31Response.stockDetail.per
            stockDetail.pbr = this@BaseIQH31Response.stockDetail.pbr
            stockDetail.stockYield = this@BaseIQH31Response.stockDetail.stockYield
            stockDetail.dividendYield = this@BaseIQH31Response.stockDetail.dividendYield
            stockDetail.marginTradeFlag = this@BaseIQH31Response.stockDetail.marginTradeFlag
            stockDetail.marginTradeUnlimitedFlag = this@BaseIQH31Response.stockDetail.marginTradeUnlimitedFlag
            stockDetail.marginTradeShortFlag = this@BaseIQH31Response.stockDetail.marginTradeShortFlag
            stockDetail.marginTradeDayFlag = this@BaseIQH31Response.stockDetail.marginTradeDayFlag
            stockDetail.stockPrice.premiumShortUPrice = this@BaseIQH31Response.stockDetail.stockPrice.premiumShortUPrice
            stockDetail.stockPrice.premiumShortSPrice = this@BaseIQH31Response.stockDetail.stockPrice.premiumShortSPrice
            stockDetail.stockPrice.stockUQuantity = this@BaseIQH31Response.stockDetail.stockPrice.stockUQuantity
            stockDetail.stockPrice.stockSQuantity = this@BaseIQH31Response.stockDetail.stockPrice.stockSQuantity
            stockDetail.stockPrice.sellingULimit = this@BaseIQH31Response.stockDetail.stockPrice.sellingULimit
            stockDetail.stockPrice.sellingSLimit = this@BaseIQH31Response.stockDetail.stockPrice.sellingSLimit
            stockDetail.stockPrice.stockSRental = this@BaseIQH31Response.stockDetail.stockPrice.stockSRental
            stockDetail.stockPrice.limitedLow = this@BaseIQH31Response.stockDetail.stockPrice.limitedLow
            stockDetail.stockPrice.limitedHigh = this@BaseIQH31Response.stockDetail.stockPrice.limitedHigh
            stockDetail.stockPrice.outstandingShares = this@BaseIQH31Response.stockDetail.stockPrice.outstandingShares
            stockDetail.stockPrice.marketCapitalization = this@BaseIQH31Response.stockDetail.stockPrice.marketCapitalization
        }
    }

    /**
     * Starts as CommonData.EMPTY. Neither fillGwResponse nor copyTo in this class assigns it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * Reads the body strictly by position. Each ByteSplitter.nextString call takes the next
     * element from the one shared iterator bi, so the order of these assignments is the wire
     * layout. Inserting, removing or reordering a single line shifts every field after it. Nothing
     * is reset first; every field listed here is overwritten on each call.
     */
    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        with(stockDetail) {
            // Text fields go through parseString, amounts and ratios through parseNumber, and the
            // openTime, highTime, lowTime and *Date fields through parseDate. The plain date and
            // time fields further down are kept as strings through parseString.
            stockPrice.exchangeCode = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.stockCode = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockName = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.last = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.change = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.changeRatio = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.salesVolume = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.salesValue = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.vwap = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.open = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.openTime = StringParsers.parseDate(ByteSplitter.nextString(bi))
            stockPrice.high = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.highTime = StringParsers.parseDate(ByteSplitter.nextString(bi))
            stockPrice.low = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.lowTime = StringParsers.parseDate(ByteSplitter.nextString(bi))
            stockPrice.stopHigh = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.stopLow = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.salesUnit = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.date = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.time = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.statusFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.lastPriceFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.sellMarketOrder = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.buyMarketOrder = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.yearlyHigh = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.yearlyHighDate = StringParsers.parseDate(ByteSplitter.nextString(bi))
            stockPrice.yearlyLow = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.yearlyLowDate = StringParsers.parseDate(ByteSplitter.nextString(bi))
            stockPrice.buyBalance = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.sellBalance = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.buyBalanceLastWeek = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.sellBalanceLastWeek = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.marginBuySellRatio = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            mmStockFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            // The quote rows are preceded by their count; stop early if the body runs out.
            stockPrice.stockQuoteList = ByteSplitter.nextString(bi).toIntOrNull()?.let { count ->
                val quotes = ArrayList<StockQuote>()
                // Each row consumes four fields in the order kh, bidask, khflag, khqnt, so a count
                // of 2 reads 8 fields before lastClose. A count field that isn't an integer, such
                // as an empty one, yields an empty list without reading any row fields. A count of
                // 0 or below gives an empty range, so the loop does not run.
                for (index in 0 until count) {
                    // The check runs only before a row starts, not between the four reads inside a
                    // row. For example, with a count of 3 but fields for only one row left, the
                    // first row is read and the loop stops at the second check.
                    if (!bi.hasNext()) break
                    quotes.add(StockQuote().apply {
                        kh = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                        bidask = StringParsers.parseString(ByteSplitter.nextString(bi))
                        khflag = StringParsers.parseString(ByteSplitter.nextString(bi))
                        khqnt = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                    })
                }
                // After a fill, stockQuoteList is never null: it is either this list or
                // emptyList().
                quotes
            } ?: emptyList()
            // Reading continues after the quote block with no further hasNext checks. These fields
            // start wherever the last row ended, so they line up only if the count matched the
            // rows actually sent.
            stockPrice.lastClose = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.urioverqnt = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.kaiunderqnt = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            // The raw field goes straight into ExRightsType.fromHtsValue instead of through
            // StringParsers.
            exRightsType = ExRightsType.fromHtsValue(ByteSplitter.nextString(bi))
            stockPrice.allTimeHigh = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.allTimeHighDate = StringParsers.parseDate(ByteSplitter.nextString(bi))
            stockPrice.allTimeLow = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.allTimeLowDate = StringParsers.parseDate(ByteSplitter.nextString(bi))
            // The block from per through marketCapitalization follows directly after exRightsType.
            // Its alignment depends on every earlier field, including the quote count, having
            // consumed exactly one element each.
            per = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            pbr = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockYield = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            dividendYield = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            marginTradeFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            marginTradeUnlimitedFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            marginTradeShortFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            marginTradeDayFlag = StringParsers.parseString(ByteSplitter.nextString(bi))
            stockPrice.premiumShortUPrice = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.premiumShortSPrice = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.stockUQuantity = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.stockSQuantity = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.sellingULimit = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.sellingSLimit = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.stockSRental = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.limitedLow = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.limitedHigh = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.outstandingShares = StringParsers.parseNumber(ByteSplitter.nextString(bi))
            stockPrice.marketCapitalization = StringParsers.parseNumber(ByteSplitter.nextString(bi))
        }
    }

}
