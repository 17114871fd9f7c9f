/*
 * Parses the positional string list returned for the IQH49 gateway call into paging values, three
 * aggregate sums and a list of position elements, each holding its own detail list. fillGwResponse
 * reads the body strictly in order through one iterator, so the read order here must match the
 * order in which values arrive. A count value precedes each list, and each element's detail rows
 * are read partway through its fields. copyTo gives another instance the parsed values in a
 * separate list.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.dto.IQH49Element2
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.extensions.StringParsers
import java.math.BigDecimal

abstract class BaseIQH49Response : Dto<BaseIQH49Response>, GwResponse {
    /**
     * fillGwResponse never assigns this, so it stays EMPTY unless set from outside this class.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    var pagingTotal: Int? = null

    var pagingFrom: Int? = null

    var pagingTo: Int? = null

    var sumUnrealizePL: BigDecimal? = null

    var sumBuyMarginPosition: BigDecimal? = null

    var sumSellMarginPosition: BigDecimal? = null

    /**
     * This is null until fillGwResponse runs. After that it is never null, and it is empty when
     * the count value is not a number.
     */
    var list: List<IQH49Element>? = null

    /**
     * The cast fails with ClassCastException for any type other than BaseIQH49Response.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseIQH49Response)
    }

    /**
     * Copies every field except commonData. The list is copied into a new mutable list, so
     * changing model's list leaves this one intact, but both lists hold the same IQH49Element
     * objects.
     */
    override fun copyTo(model: BaseIQH49Response) {
        model.pagingTotal = pagingTotal
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
        model.sumUnrealizePL = sumUnrealizePL
        model.sumBuyMarginPosition = sumBuyMarginPosition
        model.sumSellMarginPosition = sumSellMarginPosition
        model.list = list?.toMutableList()
    }

    override fun fillGwResponse(body: List<String>) {
        // Each nextValueOrEmpty call consumes one entry, so a missing or extra value shifts every
        // later field onto the wrong property.
        val iterator = body.iterator()
        with(StringParsers) {
            pagingTotal = iterator.nextValueOrEmpty().parseInt()
            pagingFrom = iterator.nextValueOrEmpty().parseInt()
            pagingTo = iterator.nextValueOrEmpty().parseInt()
            sumUnrealizePL = iterator.nextValueOrEmpty().parseDecimal()
            sumBuyMarginPosition = iterator.nextValueOrEmpty().parseDecimal()
            sumSellMarginPosition = iterator.nextValueOrEmpty().parseDecimal()
            // The count uses toIntOrNull rather than parseInt, so a blank or non-numeric count
            // reads no element values and yields an empty list. A negative count makes repeat run
            // zero times, which also gives an empty list.
            val listCount0 = iterator.nextValueOrEmpty().toIntOrNull()
            if (listCount0 != null) {
                val items0 = mutableListOf<IQH49Element>()
                repeat(listCount0) {
                    // hasNext is checked once per element, before its roughly thirty reads. If the
                    // body ends early, fewer elements are added than the count says; for example,
                    // a count of 3 with data for only 2 gives a list of 2.
                    if (iterator.hasNext()) {
                        items0 += IQH49Element().apply {
                            this.dscrCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
                            this.dscrName = iterator.nextValueOrEmpty().nonEmptyOrNull()
                            this.marketCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
                            // The enum conversions receive the raw string, including "", and leave
                            // its handling to fromHtsValue.
                            this.spAccKbn = DepositAccType.fromHtsValue(iterator.nextValueOrEmpty())
                            this.limitFlg = iterator.nextValueOrEmpty().nonEmptyOrNull()
                            this.marketValue = iterator.nextValueOrEmpty().parseDecimal()
                            this.unrealizedPL = iterator.nextValueOrEmpty().parseDecimal()
                            this.nominal = iterator.nextValueOrEmpty().parseDecimal()
                            this.orderNominal = iterator.nextValueOrEmpty().parseDecimal()
                            this.qotTradePrice = iterator.nextValueOrEmpty().parseDecimal()
                            this.liqDtForDisp = iterator.nextValueOrEmpty().parseDate()
                            this.refundKbnDisp = RefundDisplayType.fromHtsValue(iterator.nextValueOrEmpty())
                            this.qotTradeDate = iterator.nextValueOrEmpty().parseDate()
                            // The detail rows sit between qotTradeDate and contango, and each row
                            // consumes seven values. A detail count of "2" therefore reads 14
                            // values before contango.
                            val detailListCount0 = iterator.nextValueOrEmpty().toIntOrNull()
                            if (detailListCount0 != null) {
                                val items1 = mutableListOf<IQH49Element2>()
                                repeat(detailListCount0) {
                                    if (iterator.hasNext()) {
                                        items1 += IQH49Element2().apply {
                                            this.detailMarginNo = iterator.nextValueOrEmpty().nonEmptyOrNull()
                                            this.detailNominal = iterator.nextValueOrEmpty().parseDecimal()
                                            this.detailOrderNominal = iterator.nextValueOrEmpty().parseDecimal()
                                            this.detailQotTradePrice = iterator.nextValueOrEmpty().parseDecimal()
                                            this.detailQotTradeDate = iterator.nextValueOrEmpty().parseDate()
                                            this.detailQotLimitDate = iterator.nextValueOrEmpty().parseDate()
                                            this.detailLiqDtForDisp = iterator.nextValueOrEmpty().parseDate()
                                        }
                                    }
                                }
                                this.detailList = items1
                            } else {
                                // A non-numeric detail count gives an empty detailList, never
                                // null, and reads no detail values.
                                this.detailList = emptyList()
                            }
                            // These eleven trailing values belong to the same element and are read
                            // only after all of its detail rows.
                            this.contango = iterator.nextValueOrEmpty().parseDecimal()
                            this.stockLoanAmt = iterator.nextValueOrEmpty().parseDecimal()
                            this.backwardation = iterator.nextValueOrEmpty().parseDecimal()
                            this.managing = iterator.nextValueOrEmpty().parseDecimal()
                            this.managingTax = iterator.nextValueOrEmpty().parseDecimal()
                            this.registration = iterator.nextValueOrEmpty().parseDecimal()
                            this.registrationTax = iterator.nextValueOrEmpty().parseDecimal()
                            this.qotCommission = iterator.nextValueOrEmpty().parseDecimal()
                            this.qotComTax = iterator.nextValueOrEmpty().parseDecimal()
                            this.unrealizedRate = iterator.nextValueOrEmpty().parseDecimal()
                            this.paymentExpense = iterator.nextValueOrEmpty().parseDecimal()
                        }
                    }
                }
                list = items0
            } else {
                list = emptyList()
            }
        }
    }
}
