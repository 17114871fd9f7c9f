/*
 * Holds a margin summary's scalar fields plus its list of detail rows, and copies them onto
 * another summary object. copyTo assigns each field directly. Only the detail list is rebuilt, so
 * the target gets its own list, while the IQH83MarginDetails elements and other objects such as
 * dates stay shared.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.IQH83MarginDetails
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType

abstract class BaseIQH83MarginSummary: Dto<BaseIQH83MarginSummary> {
    var spAccKbn: DepositAccType? = null
    var dscrCd: String? = null
    var dscrName: String? = null
    var marketCd: String? = null
    var refundKbn: RefundDisplayType? = null
    var limitDt: Date? = null
    var liqDtForDispDt: Date? = null
    var limitKbn: String? = null
    var qotNominal: BigDecimal? = null
    var qotAvgTradePrice: BigDecimal? = null
    var paymentExpense: BigDecimal? = null
    var marketValue: BigDecimal? = null
    var unrealizedPL: BigDecimal? = null
    var unrealizedRate: BigDecimal? = null
    var prepare: BigDecimal? = null
    var plBranchPrc: BigDecimal? = null
    var orderNominal: BigDecimal? = null
    var plRateKbn: String? = null
    /**
     * Null until assigned; copyTo keeps it null rather than turning it into an empty list.
     */
    var marginDetailsList: MutableList<IQH83MarginDetails>? = null

    /**
     * A value that is not a BaseIQH83MarginSummary makes the cast throw ClassCastException, and
     * nothing is copied.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseIQH83MarginSummary)
    }

    override fun copyTo(model: BaseIQH83MarginSummary) {
        model.spAccKbn = spAccKbn
        model.dscrCd = dscrCd
        model.dscrName = dscrName
        model.marketCd = marketCd
        model.refundKbn = refundKbn
        model.limitDt = limitDt
        model.liqDtForDispDt = liqDtForDispDt
        model.limitKbn = limitKbn
        model.qotNominal = qotNominal
        model.qotAvgTradePrice = qotAvgTradePrice
        model.paymentExpense = paymentExpense
        model.marketValue = marketValue
        model.unrealizedPL = unrealizedPL
        model.unrealizedRate = unrealizedRate
        model.prepare = prepare
        model.plBranchPrc = plBranchPrc
        model.orderNominal = orderNominal
        model.plRateKbn = plRateKbn
        // A new list object, so adding to or removing from one summary's list does not change the
        // other's, though edits to a shared detail element show in both.
        model.marginDetailsList = marginDetailsList?.toMutableList()
    }

}
