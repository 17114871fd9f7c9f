/*
 * Holds the IQH83 response and derives figures from marginSummaryList and the three sums from the
 * base class: a profit/loss ratio, a next-page flag, and nominal, order and unrealized profit/loss
 * totals over entries matched by refund type, account type, stock code and market. Each total
 * method returns early for a non-null empty list, then filters the list and adds up the matching
 * amounts.
 */
package jp.ne.alravel.varadero.dto

import java.math.BigDecimal
import java.math.RoundingMode

import jp.ne.alravel.varadero.dto.base.BaseIQH83Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.TradeMarketType

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isZero

/**
 * IQH83 の Response クラス
 */
class IQH83Response : BaseIQH83Response, ScrollableResult {

  companion object {
    private const val serialVersionUID: Long = 1L

    val kodein = LateInitKodein()
  }

  /**
   * コンストラクタ
   */
  constructor() : super()

  /**
   * Setting the list to empty and the sums to zero makes the total methods return zero and
   * sumUnrealizedPlRatio take its zero-position branch.
   */
  override fun fillGwResponseOnNoDataError(
    request: GwRequest,
    body: List<String>
  ) {
    // 対象データ無し時は空リストと 0 を設定する
    marginSummaryList = listOf()
    super.sumUnrealizedPL = BigDecimal.ZERO
    super.sumBuyMarginPosition = BigDecimal.ZERO
    super.sumSellMarginPosition = BigDecimal.ZERO
  }

  /**
   * 合計評価損益率(%)を返す。<br>
   * sumUnrealizedPL, sumBuyMarginPosition, sumSellMarginPosition のいずれかが null の場合は null を返す。<br>
   * 建玉合計が 0 の場合は 0 を返す。
   */
  val sumUnrealizedPlRatio: BigDecimal?
    get() {
      // If any of the three sums is missing, the ratio is null; it is never computed with zero in
      // its place.
      val sumUnrealizedPL = this.sumUnrealizedPL ?: return null
      val sumBuyMarginPosition = this.sumBuyMarginPosition ?: return null
      val sumSellMarginPosition = this.sumSellMarginPosition ?: return null

      // A combined position of zero would make divide throw ArithmeticException, so this case
      // returns zero instead.
      return if ((sumBuyMarginPosition + sumSellMarginPosition).isZero()) {
        BigDecimal.ZERO
      } else {
        // Truncating toward zero at 4 places and then multiplying by 100 gives a percentage with 2
        // decimals: 1234 / (50000 + 30000) = 0.015425 becomes 0.0154, which gives 1.5400.
        sumUnrealizedPL.divide(sumBuyMarginPosition + sumSellMarginPosition, 4, RoundingMode.DOWN) * 100.toBigDecimal()
      }
    }

  /**
   * 次のページでデータがあるか否かの判定。<br>
   *
   * @return　次のページが存在する場合は true, null の場合は false
   */
  override fun hasNext(): Boolean {
    // Without pagingTo, the request count of MarginBalanceSummarySearchCondition is used. Without
    // pagingTotal, the total is 0, so no next page is reported. With a total of 120 and pagingTo
    // 50, the result is true.
    val localPagingTo = pagingTo ?: MarginBalanceSummarySearchCondition.REQUEST_COUNT
    val localPagingTotal = pagingTotal ?: 0
    return localPagingTotal > localPagingTo
  }

  /**
   * 約定金額の計算
   *
   * @param refundType 返済区分
   * @return 約定金額
   */
  fun sumNominalByRefundType(refundType: RefundDisplayType): BigDecimal {

    // The early return covers only a non-null empty list. A null list goes on to the null-safe
    // chain and also ends as zero.
    if (marginSummaryList?.isEmpty() == true) {
      return BigDecimal.ZERO
    }
    val datas: MutableList<IQH83MarginSummary>? = marginSummaryList?.asSequence()
      ?.filter { it.refundKbn == refundType }
      ?.toMutableList()

    var result: BigDecimal = BigDecimal.ZERO
    datas?.forEach {
      // A null qotNominal counts as zero, so an entry without an amount still matches but adds
      // nothing.
      result += it.qotNominal ?: BigDecimal.ZERO
    }

    return result
  }

  /**
   * 約定金額の計算
   *
   * @param refundType 返済区分
   * @param depositAccType 口座区分
   * @return 約定金額
   */
  fun sumNominalByRefundTypeAndDepositAccType(
    refundType: RefundDisplayType,
    depositAccType: DepositAccType
  ): BigDecimal {
    if (marginSummaryList?.isEmpty() == true) {
      return BigDecimal.ZERO
    }
    // An entry counts only when both its account type and its refund type match.
    val datas: MutableList<IQH83MarginSummary>? =
      marginSummaryList?.asSequence()
        ?.filter { it.spAccKbn == depositAccType && it.refundKbn == refundType }
        ?.toMutableList()

    var result: BigDecimal = BigDecimal.ZERO
    datas?.forEach {
      result += it.qotNominal ?: BigDecimal.ZERO
    }

    return result
  }

  /**
   * 合計建て金額の計算
   *
   * @param stockCode 銘柄コード
   * @param marketType 市場区分
   * @param depositAccType 預り区分
   * @param refundDisplayType 返済区分
   * @return 合計建て金額
   */
  fun sumNominalWithConditional(
    stockCode: String,
    marketType: TradeMarketType,
    depositAccType: DepositAccType,
    refundDisplayType: RefundDisplayType
  ): BigDecimal {
    if (marginSummaryList?.isEmpty() == true) {
      return BigDecimal.ZERO
    }
    // A null list makes filteredList return null, which the trailing elvis turns into zero.
    return filteredList(stockCode, marketType, depositAccType, refundDisplayType)?.fold(
      BigDecimal.ZERO, { acc, next -> acc + (next.qotNominal ?: BigDecimal.ZERO) }) ?: BigDecimal.ZERO
  }

  /**
   * 注文金額の計算
   *
   * @param stockCode 銘柄コード
   * @param marketType 市場区分
   * @param depositAccType 預り区分
   * @param refundDisplayType 返済区分
   * @return 注文金額
   */
  fun sumOrderNominalWithConditional(
    stockCode: String,
    marketType: TradeMarketType,
    depositAccType: DepositAccType,
    refundDisplayType: RefundDisplayType
  ): BigDecimal {
    if (marginSummaryList?.isEmpty() == true) {
      return BigDecimal.ZERO
    }
    return filteredList(stockCode, marketType, depositAccType, refundDisplayType)?.fold(
      BigDecimal.ZERO, { acc, next -> acc + (next.orderNominal ?: BigDecimal.ZERO) }) ?: BigDecimal.ZERO
  }

  /**
   * 評価損益の計算。銘柄コード、市場区分、預り区分、返済区分に合致する評価損益を合計する。<br>
   * 評価損益が null の要素は 0 として扱う。<br>
   * リストが空の場合は null を返す。
   *
   * @param stockCode 銘柄コード
   * @param marketType 市場区分
   * @param depositAccType 預り区分
   * @param refundDisplayType 返済区分
   * @return BigDecimal?
   */
  fun sumUnrealizedPLWithConditional(
    stockCode: String,
    marketType: TradeMarketType,
    depositAccType: DepositAccType,
    refundDisplayType: RefundDisplayType
  ): BigDecimal? {
    // Only a non-null empty list gives null here. A null list falls through and returns zero
    // through the elvis below.
    if (marginSummaryList?.isEmpty() == true) {
      return null
    }
    return filteredList(stockCode, marketType, depositAccType, refundDisplayType)?.fold(
      BigDecimal.ZERO, { acc, next -> acc + (next.unrealizedPL ?: BigDecimal.ZERO) }) ?: BigDecimal.ZERO
  }

  private fun filteredList(
    stockCode: String,
    marketType: TradeMarketType,
    depositAccType: DepositAccType,
    refundDisplayType: RefundDisplayType
  ): List<IQH83MarginSummary>? {
    // Entries must meet all four conditions. The market is compared by the enum's htsValue, not
    // the enum itself. This returns null only when marginSummaryList is null.
    return marginSummaryList
      ?.filter { it.dscrCd == stockCode }
      ?.filter { it.marketCd == marketType.htsValue }
      ?.filter { it.spAccKbn == depositAccType }
      ?.filter { it.refundKbn == refundDisplayType }
  }
}
