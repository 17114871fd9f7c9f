/*
 * Maps a positional list of response values onto a TradeStock, and copies that TradeStock onto
 * another response object. fillGwResponse walks the list once with one iterator, in a fixed field
 * order. Along the way it turns each value into a nullable string, decimal, date or enum mask, and
 * reads two count-prefixed date lists in the middle. copyTo(model) gives the target a fresh
 * TradeStock and assigns to it each field that fillGwResponse fills. Reassigning a field on one
 * response's TradeStock therefore leaves the other unchanged.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.BlastStopMaskType
import jp.ne.alravel.varadero.enums.TradeStopMaskType
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.models.ClearCrossOrderAvailableDate
import jp.ne.alravel.varadero.models.TradeStock

/**
 * Subclasses supply the concrete response type. Because copyTo takes the base type, any subclass
 * instance can be the target.
 */
abstract class BaseIQH80Response: Dto<BaseIQH80Response>, GwResponse {
    /**
     * Starts as EMPTY and is not assigned in fillGwResponse or carried over by copyTo.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    /**
     * fillGwResponse writes into this existing instance, so any holder of this reference sees the
     * parsed values. copyTo instead replaces the target's instance.
     */
    var tradeStock: TradeStock = TradeStock()

    /**
     * Untyped entry point that delegates to the typed overload. A value that is not a
     * BaseIQH80Response makes the cast throw ClassCastException before anything is copied.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseIQH80Response)
    }

    override fun copyTo(model: BaseIQH80Response) {
        // A new TradeStock is created first, so the target never shares this response's TradeStock
        // instance.
        model.tradeStock = TradeStock()
        // Inside apply, each left-hand name is a field of the new instance and each value comes
        // from the source response's tradeStock.
        model.tradeStock.apply {
            dscrCD = tradeStock.dscrCD
            dscrName = tradeStock.dscrName
            marketCD = tradeStock.marketCD
            primaryMarketCD = tradeStock.primaryMarketCD
            tseListDptKbn = tradeStock.tseListDptKbn
            oseListDptKbn = tradeStock.oseListDptKbn
            nseListDptKbn = tradeStock.nseListDptKbn
            njseLstDptKbn = tradeStock.njseLstDptKbn
            fseLstDptKbn = tradeStock.fseLstDptKbn
            sseLstDptKbn = tradeStock.sseLstDptKbn
            jseListDptKbn = tradeStock.jseListDptKbn
            ptsListDptKbn = tradeStock.ptsListDptKbn
            dayMrgHandlingKbn = tradeStock.dayMrgHandlingKbn
            tseLndBrrKbn = tradeStock.tseLndBrrKbn
            nseLndBrrKbn = tradeStock.nseLndBrrKbn
            fseLndBrrKbn = tradeStock.fseLndBrrKbn
            sseLndBrrKbn = tradeStock.sseLndBrrKbn
            jnxLndBrrKbn = tradeStock.jnxLndBrrKbn
            tseGnlMrgKbn = tradeStock.tseGnlMrgKbn
            nseGnlMrgKbn = tradeStock.nseGnlMrgKbn
            fseGnlMrgKbn = tradeStock.fseGnlMrgKbn
            sseGnlMrgKbn = tradeStock.sseGnlMrgKbn
            jnxGnlMrgKbn = tradeStock.jnxGnlMrgKbn
            tseShortMrgKbn = tradeStock.tseShortMrgKbn
            nseShortMrgKbn = tradeStock.nseShortMrgKbn
            fseShortMrgKbn = tradeStock.fseShortMrgKbn
            sseShortMrgKbn = tradeStock.sseShortMrgKbn
            jnxShortMrgKbn = tradeStock.jnxShortMrgKbn
            mmflg = tradeStock.mmflg
            orderUnit = tradeStock.orderUnit
            regulationflg = tradeStock.regulationflg
            genKinshiMsk = tradeStock.genKinshiMsk
            sysMrgNewClStopMsk = tradeStock.sysMrgNewClStopMsk
            sysMrgClStopMsk = tradeStock.sysMrgClStopMsk
            gnlMrgNewStopMsk = tradeStock.gnlMrgNewStopMsk
            gnlMrgClStopMsk = tradeStock.gnlMrgClStopMsk
            ptsMrgNewStopMsk = tradeStock.ptsMrgNewStopMsk
            ptsMrgClStopMsk = tradeStock.ptsMrgClStopMsk
            shortMrgNewStopMsk = tradeStock.shortMrgNewStopMsk
            shortMrgClStopMsk = tradeStock.shortMrgClStopMsk
            // Scalar fields are plain assignments, so any object held in them, such as a parsed
            // date, is the same object in source and target.
            highLmtPrc = tradeStock.highLmtPrc
            lowLmtPrc = tradeStock.lowLmtPrc
            smallTick = tradeStock.smallTick
            ptsLndBrrKbn = tradeStock.ptsLndBrrKbn
            darkPoolHandlingKbn = tradeStock.darkPoolHandlingKbn
            jnxHandlingKbn = tradeStock.jnxHandlingKbn
            crossHighLmtPrc = tradeStock.crossHighLmtPrc
            crossLowLmtPrc = tradeStock.crossLowLmtPrc
            exRightFixDt = tradeStock.exRightFixDt
            stockholderFixMonth = tradeStock.stockholderFixMonth
            longStockholdFlg = tradeStock.longStockholdFlg
            sellingBalTnk = tradeStock.sellingBalTnk
            chargeLoanLmtTnk = tradeStock.chargeLoanLmtTnk
            stockLoanRateTnk = tradeStock.stockLoanRateTnk
            chargeLoanPrcTnk = tradeStock.chargeLoanPrcTnk
            // toMutableList builds a separate list for the target but reuses the same
            // ClearCrossOrderAvailableDate elements; a null list stays null.
            clearCrossOrderAvailableDtTnkList = tradeStock.clearCrossOrderAvailableDtTnkList?.toMutableList()
            clearCrossOrderDefaultDtTnk = tradeStock.clearCrossOrderDefaultDtTnk
            clearCrossOrderAvailableDtIpnList = tradeStock.clearCrossOrderAvailableDtIpnList?.toMutableList()
            clearCrossOrderDefaultDtIpn = tradeStock.clearCrossOrderDefaultDtIpn
            sellingBalItnt = tradeStock.sellingBalItnt
            chargeLoanLmtItnt = tradeStock.chargeLoanLmtItnt
            chargeLoanPrcItnt = tradeStock.chargeLoanPrcItnt
            zenKinshiMsk = tradeStock.zenKinshiMsk
            blastStopMsk = tradeStock.blastStopMsk
        }
    }

    /**
     * Each assignment takes the next value from body, so the order of these lines must match the
     * order of values in the response. Moving, adding or removing a line shifts every later field
     * onto the wrong value. The method fills the existing tradeStock in place and leaves
     * commonData untouched.
     */
    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()
        // with brings StringParsers into scope as a receiver, which makes nonEmptyOrNull,
        // parseDecimal and parseDate callable on the strings below.
        with(StringParsers) {
            // Code and flag fields go through nonEmptyOrNull rather than being stored as raw
            // strings.
            tradeStock.dscrCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.dscrName = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.marketCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.primaryMarketCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.tseListDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.oseListDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.nseListDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.njseLstDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.fseLstDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sseLstDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.jseListDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.ptsListDptKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.dayMrgHandlingKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.tseLndBrrKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.nseLndBrrKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.fseLndBrrKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sseLndBrrKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.jnxLndBrrKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.tseGnlMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.nseGnlMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.fseGnlMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sseGnlMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.jnxGnlMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.tseShortMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.nseShortMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.fseShortMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sseShortMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.jnxShortMrgKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.mmflg = iterator.nextValueOrEmpty().nonEmptyOrNull()
            // Order unit and the price-limit fields below are parsed with parseDecimal, and date
            // fields with parseDate.
            tradeStock.orderUnit = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.regulationflg = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.genKinshiMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sysMrgNewClStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sysMrgClStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.gnlMrgNewStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.gnlMrgClStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.ptsMrgNewStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.ptsMrgClStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.shortMrgNewStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.shortMrgClStopMsk = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.highLmtPrc = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.lowLmtPrc = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.smallTick = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.ptsLndBrrKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.darkPoolHandlingKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.jnxHandlingKbn = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.crossHighLmtPrc = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.crossLowLmtPrc = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.exRightFixDt = iterator.nextValueOrEmpty().parseDate()
            tradeStock.stockholderFixMonth = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.longStockholdFlg = iterator.nextValueOrEmpty().nonEmptyOrNull()
            tradeStock.sellingBalTnk = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.chargeLoanLmtTnk = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.stockLoanRateTnk = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.chargeLoanPrcTnk = iterator.nextValueOrEmpty().parseDecimal()
            // One value holds the entry count, and that many date values follow it. For example,
            // "2","d1","d2" yields two entries. A value that is not an integer, such as an empty
            // one, yields emptyList and reads no date values. A negative count makes repeat run
            // zero times, which leaves an empty mutable list.
            tradeStock.clearCrossOrderAvailableDtTnkList = iterator.nextValueOrEmpty().toIntOrNull()?.let { count ->
                mutableListOf<ClearCrossOrderAvailableDate>().apply {
                    // The hasNext check stops adding entries once body runs out. A count of 3 with
                    // only two values left therefore gives a two-entry list instead of failing.
                    repeat(count) {
                        if (iterator.hasNext()) {
                            add(ClearCrossOrderAvailableDate().apply {
                                clearCrossOrderAvailableDt = iterator.nextValueOrEmpty().parseDate()
                            })
                        }
                    }
                }
            } ?: emptyList<ClearCrossOrderAvailableDate>()
            // The count value was consumed even when it did not parse. In that case no dates were
            // skipped, so this reads the value right after the count.
            tradeStock.clearCrossOrderDefaultDtTnk = iterator.nextValueOrEmpty().parseDate()
            // Second count-prefixed list, read exactly like the one above, followed by its own
            // default date.
            tradeStock.clearCrossOrderAvailableDtIpnList = iterator.nextValueOrEmpty().toIntOrNull()?.let { count ->
                mutableListOf<ClearCrossOrderAvailableDate>().apply {
                    repeat(count) {
                        if (iterator.hasNext()) {
                            add(ClearCrossOrderAvailableDate().apply {
                                clearCrossOrderAvailableDt = iterator.nextValueOrEmpty().parseDate()
                            })
                        }
                    }
                }
            } ?: emptyList<ClearCrossOrderAvailableDate>()
            tradeStock.clearCrossOrderDefaultDtIpn = iterator.nextValueOrEmpty().parseDate()
            // These three decimals follow the second list's default date, so they depend on both
            // lists having consumed exactly the values their counts say.
            tradeStock.sellingBalItnt = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.chargeLoanLmtItnt = iterator.nextValueOrEmpty().parseDecimal()
            tradeStock.chargeLoanPrcItnt = iterator.nextValueOrEmpty().parseDecimal()
            // The mask enums receive the raw string without nonEmptyOrNull, so fromHtsValue alone
            // decides what an empty value maps to.
            tradeStock.zenKinshiMsk = TradeStopMaskType.fromHtsValue(iterator.nextValueOrEmpty())
            tradeStock.blastStopMsk = BlastStopMaskType.fromHtsValue(iterator.nextValueOrEmpty())
        }
    }
}
