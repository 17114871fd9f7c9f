/*
 * Holds the parsed body of a gateway response covering a stock execution and a refund execution,
 * with amounts as BigDecimal, dates as Date and three nested lists. fillGwResponse walks a flat
 * list of strings with a single iterator. It assigns scalars by position and builds each list from
 * a count token followed by that many fixed-size groups. copyTo moves the parsed values onto
 * another instance of the same base type and gives it its own list containers. Subclasses inherit
 * both methods, and the parse order must match the order of the body strings.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.MrgPerExecPrice
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH77Response : Dto<BaseIQH77Response>, GwResponse {
    /**
     * commonData starts as EMPTY and neither fillGwResponse nor copyTo assigns it, so it has to be
     * set on its own.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var stockExecTradeDt: Date? = null
    var stockExecValueDt: Date? = null
    var stockExecNetAmt: BigDecimal? = null
    var stockExecGrossAmt: BigDecimal? = null
    var stockExecCommission: BigDecimal? = null
    var stockExecConsumptionTax: BigDecimal? = null
    var stockExecTotalCorrectCommission: BigDecimal? = null
    var refundExecTradeDt: Date? = null
    var refundExecValueDt: Date? = null
    var refundExecValueCash: BigDecimal? = null
    var refundExecDetailInformationList: List<RefundExecDetailInformation>? = null
    var refundExecExpensSum: BigDecimal? = null
    var refundExecRcvInterest: BigDecimal? = null
    var refundExecPayInterest: BigDecimal? = null
    var refundExecStockLoanAmt: BigDecimal? = null
    var refundExecManagingExpense: BigDecimal? = null
    var refundExecRegistrationFee: BigDecimal? = null
    var refundExecExpensTaxSum: BigDecimal? = null
    var refundExecMrgDeliveredInformationList: List<RefundExecMrgDeliveredInformation>? = null

    /**
     * Scalars are assigned by reference, so the two instances share the same BigDecimal and Date
     * objects. Date is mutable, so changing one through either instance shows in the other.
     */
    override fun copyTo(model: BaseIQH77Response) {
        model.stockExecTradeDt = this.stockExecTradeDt
        model.stockExecValueDt = this.stockExecValueDt
        model.stockExecNetAmt = this.stockExecNetAmt
        model.stockExecGrossAmt = this.stockExecGrossAmt
        model.stockExecCommission = this.stockExecCommission
        model.stockExecConsumptionTax = this.stockExecConsumptionTax
        model.stockExecTotalCorrectCommission = this.stockExecTotalCorrectCommission
        model.refundExecTradeDt = this.refundExecTradeDt
        model.refundExecValueDt = this.refundExecValueDt
        model.refundExecValueCash = this.refundExecValueCash
        // toList builds a new list, so adding or removing items later on one side does not affect
        // the other, but the element objects stay shared. A null list stays null.
        model.refundExecDetailInformationList = this.refundExecDetailInformationList?.toList()
        model.refundExecExpensSum = this.refundExecExpensSum
        model.refundExecRcvInterest = this.refundExecRcvInterest
        model.refundExecPayInterest = this.refundExecPayInterest
        model.refundExecStockLoanAmt = this.refundExecStockLoanAmt
        model.refundExecManagingExpense = this.refundExecManagingExpense
        model.refundExecRegistrationFee = this.refundExecRegistrationFee
        model.refundExecExpensTaxSum = this.refundExecExpensTaxSum
        model.refundExecMrgDeliveredInformationList = this.refundExecMrgDeliveredInformationList?.toList()
    }

    // Reads the fields in order; each list is preceded by its element count.
    override fun fillGwResponse(body: List<String>) {
        // Every loop below, nested or not, reads from this one iterator, so each read takes the
        // next token whatever the depth. Reordering any assignment shifts every later field.
        val itr = body.iterator()
        with(StringParsers) {
            stockExecTradeDt = itr.nextValueOrEmpty().parseDate()
            stockExecValueDt = itr.nextValueOrEmpty().parseDate()
            stockExecNetAmt = itr.nextValueOrEmpty().parseDecimal()
            stockExecGrossAmt = itr.nextValueOrEmpty().parseDecimal()
            stockExecCommission = itr.nextValueOrEmpty().parseDecimal()
            stockExecConsumptionTax = itr.nextValueOrEmpty().parseDecimal()
            stockExecTotalCorrectCommission = itr.nextValueOrEmpty().parseDecimal()
            refundExecTradeDt = itr.nextValueOrEmpty().parseDate()
            refundExecValueDt = itr.nextValueOrEmpty().parseDate()
            refundExecValueCash = itr.nextValueOrEmpty().parseDecimal()
            // A count that is not an integer gives an empty list rather than null, and a negative
            // count makes repeat do nothing, which also gives an empty list. Example: a count of 2
            // followed by eight tokens yields two details of four tokens each.
            refundExecDetailInformationList = itr.nextValueOrEmpty().toIntOrNull()?.let { count ->
                mutableListOf<RefundExecDetailInformation>().apply {
                    repeat(count) {
                        // return@repeat only skips this iteration, but hasNext stays false, so
                        // every remaining iteration skips as well. A truncated body therefore
                        // gives a list shorter than the count instead of an exception.
                        if (!itr.hasNext()) return@repeat
                        this.add(RefundExecDetailInformation().apply {
                            this.buySellType = BuySellType.fromHtsValue(itr.nextValueOrEmpty())
                            this.tradeCash = itr.nextValueOrEmpty().parseDecimal()
                            this.commission = itr.nextValueOrEmpty().parseDecimal()
                            this.consumptTax = itr.nextValueOrEmpty().parseDecimal()
                        })
                    }
                }
            } ?: listOf()
            // These seven totals are read only after the whole detail list has been consumed. If
            // the detail count does not match the tokens that follow, all of them shift.
            refundExecExpensSum = itr.nextValueOrEmpty().parseDecimal()
            refundExecRcvInterest = itr.nextValueOrEmpty().parseDecimal()
            refundExecPayInterest = itr.nextValueOrEmpty().parseDecimal()
            refundExecStockLoanAmt = itr.nextValueOrEmpty().parseDecimal()
            refundExecManagingExpense = itr.nextValueOrEmpty().parseDecimal()
            refundExecRegistrationFee = itr.nextValueOrEmpty().parseDecimal()
            refundExecExpensTaxSum = itr.nextValueOrEmpty().parseDecimal()
            refundExecMrgDeliveredInformationList = itr.nextValueOrEmpty().toIntOrNull()?.let { count ->
                mutableListOf<RefundExecMrgDeliveredInformation>().apply {
                    repeat(count) {
                        if (!itr.hasNext()) return@repeat
                        this.add(RefundExecMrgDeliveredInformation().apply {
                            this.quotationTradeDt = itr.nextValueOrEmpty().parseDate()
                            this.tradePrice = itr.nextValueOrEmpty().parseDecimal()
                            // The inner count comes from the same iterator, so one delivered entry
                            // takes a date, a price, a count and seven tokens per price. With an
                            // inner count of 2, that is 3 + 14 = 17 tokens.
                            this.mrgPerExecPriceList = itr.nextValueOrEmpty().toIntOrNull()?.let { count ->
                                mutableListOf<MrgPerExecPrice>().apply {
                                    repeat(count) {
                                        if (!itr.hasNext()) return@repeat
                                        this.add(MrgPerExecPrice().apply {
                                            // The seven values of one price group are read in this
                                            // fixed order, and the next group starts right after
                                            // paymentExpense.
                                            this.execPrice = itr.nextValueOrEmpty().parseDecimal()
                                            this.execNominal = itr.nextValueOrEmpty().parseDecimal()
                                            this.paymentAmt = itr.nextValueOrEmpty().parseDecimal()
                                            this.quotationCommission = itr.nextValueOrEmpty().parseDecimal()
                                            this.commission = itr.nextValueOrEmpty().parseDecimal()
                                            this.consumptTax = itr.nextValueOrEmpty().parseDecimal()
                                            this.paymentExpense = itr.nextValueOrEmpty().parseDecimal()
                                        })
                                    }
                                }
                            } ?: listOf()
                        })
                    }
                }
            } ?: listOf()
        }
    }
}
