/*
 * Extends the margin balance list response with a fallback for no-data errors, a profit ratio over
 * all positions and a paging check.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal
import java.math.RoundingMode

import jp.ne.alravel.varadero.dto.base.BaseIQH49Response

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isZero

class IQH49Response : BaseIQH49Response(), ScrollableResult {

    /**
     * All three sums become zero here, so sumUnrealizedPlRatio returns zero rather than null.
     */
    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        sumUnrealizePL = BigDecimal.ZERO
        sumBuyMarginPosition = BigDecimal.ZERO
        sumSellMarginPosition = BigDecimal.ZERO
    }

    /**
     * 未実現損益ベース損益率
     */
    val sumUnrealizedPlRatio: BigDecimal?
        get() {
        val sumPl = sumUnrealizePL
        val sumBuyPos = sumBuyMarginPosition
        val sumSellPos = sumSellMarginPosition

        if (sumPl == null || sumBuyPos == null || sumSellPos == null) return null

        if (sumBuyPos.add(sumSellPos).isZero()) return BigDecimal.ZERO

        // Profit over combined buy and sell positions is truncated to four decimals before scaling
        // to percent; for example, 1234 over 10000 gives 0.1234, then 12.3400.
        return sumPl.divide(sumBuyPos.add(sumSellPos), 4, RoundingMode.DOWN).multiply(BigDecimal(100))
    }

    override fun hasNext(): Boolean {
        // 終了位置が無い場合は45とみなす
        val to = pagingTo ?: MarginBalanceListSearchCondition.REQUEST_COUNT
        // A missing total counts as zero, so no further page is reported.
        return (pagingTotal ?: 0) > to
    }

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

}
