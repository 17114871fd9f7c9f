/*
 * Adapts IQH02 position responses. On a no-data error it leaves an empty list and zero totals, and
 * after a normal reply it attaches a Stock to each entry. findDetail merges the normal and
 * margin-deposit rows of one account type into a single StockBalanceDetail, with a
 * quantity-weighted average price. hasNext compares the total count with the last fetched
 * position.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal
import java.math.RoundingMode

import jp.ne.alravel.varadero.dto.base.BaseIQH02Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SubGuarantyKbn
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.findOne

import org.kodein.di.LateInitKodein

/**
 * [IQH02Request]に対するレスポンス
 *
 */
class IQH02Response: BaseIQH02Response(), ScrollableResult {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }


    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        // 空リストを用意
        this.list = emptyList()
        // 評価損益も0円にしておく
        this.sumUnrealizedPL = BigDecimal.ZERO
        // With both totals zeroed, callers get numbers rather than nulls when there is no data.
        this.sumMarketToVal = BigDecimal.ZERO
    }


    override fun fillGwResponseWithLocalData(request: GwRequest) {
        list?.forEach {
        	if(it.dscrCD != null && it.primaryMarketCD != null) {
        		// The lookup needs both codes, so entries missing either one are left untouched.
        		it.stock = Stock.findOne(it.dscrCD!!, it.primaryMarketCD!!)
        	}
        }
    }


    /**
     * 預り区分と特定口座区分からポジション詳細を検索
     *
     */
    fun findDetail(depositAccType: DepositAccType): StockBalanceDetail? {
        // リストが空の場合は仮明細を返す
        if(list?.isEmpty() == true){
            // Only an empty, non-null list gets this zero-quantity placeholder. A null list falls
            // through to the filter below and ends up returning null.
            val detail = StockBalanceDetail()
            detail.nominal = BigDecimal.ZERO
            detail.ordernominal = BigDecimal.ZERO
            return detail
        }

        // 取得対象：通常、信用
        val CODES = listOf(SubGuarantyKbn.NORMAL, SubGuarantyKbn.MARGIN_DEPOSIT)
        // それぞれ検索し、見つかったものを合算したものを返す

        val details = list?.filter {
            // A row must match the account type and have one of the two listed sub-guaranty kinds;
            // rows of any other kind are skipped.
            it.spAccKbn == depositAccType && CODES.contains(it.subGuarantyKbn)
        } ?: emptyList()

        if(details.isEmpty())
        	// No matching rows gives null, unlike the placeholder returned for an empty list.
        	return null

        val detail = StockBalanceDetail()

        // 各値を合算
        details.forEach { det ->
            detail.run {
                // spAccKbn and stock are overwritten on every pass, so the values from the last
                // matching row remain.
                spAccKbn = det.spAccKbn
                stock = det.stock
                nominal = nominal.sumWithNullValue(det.nominal)
                ordernominal = ordernominal.sumWithNullValue(det.ordernominal)
                unrealizedPL = unrealizedPL.sumWithNullValue(det.unrealizedPL)
                // 平均値は加重平均として保持しておく
                avPrice = avPrice.sumWithNullValue((det.nominal ?: BigDecimal.ZERO) * (det.avPrice ?: BigDecimal.ZERO))
            }
        }

        // 加重平均の除算
        detail.avPrice = detail.run {
            // At this point avPrice holds the sum of quantity times price. Dividing by the total
            // quantity gives the weighted average: 100 at 500 plus 300 at 540 gives 212000 / 400 =
            // 530.
            if (nominal != null && nominal!! > BigDecimal.ZERO && avPrice != null) {
                // Truncates to one decimal, then rounds up to a whole number, so 530.25 becomes
                // 530.2 and then 531.
                avPrice!!.divide(nominal, 1, RoundingMode.DOWN).setScale(0, RoundingMode.UP)
            } else {
                // A zero or missing quantity yields a null average instead of dividing by zero.
                null
            }
        }

        return detail
    }


    /**
     * Treats null on either side as zero, so the result is never null.
     */
    private fun BigDecimal?.sumWithNullValue(v2: BigDecimal?) = (this ?: BigDecimal.ZERO) + (v2 ?: BigDecimal.ZERO)

    // pagingToが無い場合は45件までとして次ページの有無を判定する
    override fun hasNext(): Boolean = (pagingTotal ?: 0) > (pagingTo ?: StockBalanceListSearchCondition.REQUEST_COUNT)

}
