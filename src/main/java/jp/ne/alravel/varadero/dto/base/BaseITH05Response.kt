/*
 * Decodes an ITH05 gateway response body, given as a list of string fields, into flat order-level
 * values plus a list of ITH05Element rows, each carrying its own list of MarginPositionDetail
 * rows. fillGwResponse walks one iterator through the body, so the order of its reads must match
 * the order the gateway sends. Counts embedded in the body decide how many element and detail
 * groups are consumed before the trailing totals are read. copyTo transfers the parsed values to
 * another instance of the same base type. Neither method touches commonData, which starts as
 * GwResponse.CommonData.EMPTY.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.ITH05Element
import jp.ne.alravel.varadero.dto.MarginPositionDetail
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal

/**
 * ITH05 応答の基底DTO
 */
@Suppress("unused", "UNUSED_PARAMETER")
abstract class BaseITH05Response(
) : Dto<BaseITH05Response>, GwResponse {

    /**
     * Neither fillGwResponse nor copyTo assigns this, so it holds EMPTY until other code sets it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /** 新規訂正区分 */
    var orderFlg: String? = null

    /** 内外区分 */
    var internalFlg: String? = null

    /** ソフト上限値オーバー区分 */
    var softLimitOverFlg: String? = null

    /** リスト */
    var stockOrderList: List<ITH05Element>? = null

    /** 総見込受渡代金 */
    var sumGrossAmt: BigDecimal? = null

    /** 訂正前株式加重平均価額 */
    var befAvPrice: BigDecimal? = null

    /** 訂正後株式加重平均価額 */
    var aftAvPrice: BigDecimal? = null

    /** 訂正後株式概算評価損益 */
    var culPL: BigDecimal? = null

    /** 差金決済発注フラグ */
    var clearCrossFlg: String? = null

    /** 清算差金決注注文受付日時 */
    var clearCrossOrderDt: Date? = null

    /** 注文確認キー */
    var orderCheckKey: String? = null

    /**
     * Copies every parsed body field onto model but not commonData, so the target keeps its own
     * commonData.
     */
    override fun copyTo(model: BaseITH05Response) {
        model.orderFlg = this.orderFlg
        model.internalFlg = this.internalFlg
        model.softLimitOverFlg = this.softLimitOverFlg
        // toList() gives the model a separate list, so later changes to the source list do not
        // alter the model's list; the ITH05Element objects inside are still shared by both.
        model.stockOrderList = this.stockOrderList?.toList()
        model.sumGrossAmt = this.sumGrossAmt
        model.befAvPrice = this.befAvPrice
        model.aftAvPrice = this.aftAvPrice
        model.culPL = this.culPL
        model.clearCrossFlg = this.clearCrossFlg
        model.clearCrossOrderDt = this.clearCrossOrderDt
        model.orderCheckKey = this.orderCheckKey
    }


    /**
     * Reads the body in this fixed sequence: three flags, an element count, that many element
     * groups, then seven trailing fields. Each element group has 19 fields, its own detail count,
     * 7 fields per detail, and 9 more fields, which is 29 + 7n in all. For example, an order count
     * of "2" whose elements hold detail counts "1" and "0" spans 4 + 36 + 29 + 7 = 76 fields.
     */
    override fun fillGwResponse(body: List<String>) {
        // Every read below shares this one iterator, including the nested loops, so adding,
        // removing or reordering a read shifts every later field.
        val iter = body.iterator()

        // 新規訂正区分
        orderFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // 内外区分
        internalFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // ソフト上限値オーバー区分
        softLimitOverFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // リスト
        stockOrderList = ByteSplitter.nextValueOrEmpty(iter).toIntOrNull()?.let { max ->
            mutableListOf<ITH05Element>().apply {
                // A count that is not an integer, such as an empty field, skips this block and
                // stores an empty list without reading any element fields. A negative count such
                // as "-3" gives an empty range, so no elements are read either.
                for (i in 0 until max) {
                    // Stops adding elements once the body runs out, so a count larger than the
                    // data yields fewer elements. The check runs only before each element, not
                    // between that element's fields.
                    if (!iter.hasNext()) break

                    // Fields are assigned inside apply in body order. The nested detail count sits
                    // after the simulation P/L field and before the validity dates, so its detail
                    // groups are consumed in the middle of the element.
                    add(ITH05Element().apply {
                        // 注文番号
                        orderNo = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 銘柄コード
                        dscrCd = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 銘柄名
                        dscrName = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 市場
                        marketCd = TradeMarketType.fromHtsValue(ByteSplitter.nextValueOrEmpty(iter))
                        // 特定口座区分
                        spAccKbn = DepositAccType.fromHtsValue(ByteSplitter.nextValueOrEmpty(iter))
                        // 取引区分
                        secTypeKbn = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 売買区分
                        orderKbn = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 執行条件区分
                        conditionKbn = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 取引分類
                        tradeKbn = TradeType.fromHtsValue(ByteSplitter.nextValueOrEmpty(iter))
                        // 注文数量
                        orderNominal = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 注文単価
                        orderPrice = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 入力執行条件区分
                        inputExecCondKbn = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 有効期限区分
                        validTermKbn = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 単元株数
                        orderUnit = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 一括返済フラグ
                        summaryRefundFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // ＰＬ情報フラグ
                        plInfoFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 選択返済フラグ
                        specifiedRefundFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // シミュレーション用建値単価
                        simPlBranchPrc = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // シミュレーション用評価損益
                        simUnrealizedPL = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // リスト
                        marginPositionDetailsList = ByteSplitter.nextValueOrEmpty(iter).toIntOrNull()?.let { listElemMax ->
                            mutableListOf<MarginPositionDetail>().apply {
                                // Same rules as the outer loop: a non-integer detail count stores
                                // an empty mutable list and reads no detail fields, and a zero or
                                // negative count reads no details.
                                for (j in 0 until listElemMax) {
                                    // Ends the detail list early when the body is exhausted; the
                                    // element's remaining trailing fields are still read after
                                    // this loop.
                                    if (!iter.hasNext()) break

                                    // Each detail consumes exactly seven fields: a number, a
                                    // quantity, a market, a price and three dates.
                                    add(MarginPositionDetail().apply {
                                        // 逆日歩番号
                                        qotMarginNo = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                                        // 逆日歩参照数量
                                        qotNominal = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                                        // 逆日歩参照市場
                                        qotMarketCd = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                                        // 逆日歩参照建値単価
                                        qotTradePrice = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                                        // 逆日歩参照約定日
                                        qotTradeDt = ByteSplitter.nextValueOrEmpty(iter).parseDate()
                                        // 逆日歩参照返済期限
                                        qotLimitDT = ByteSplitter.nextValueOrEmpty(iter).parseDate()
                                        // 逆日歩参照建日表示
                                        qotLiqDtForDisp = ByteSplitter.nextValueOrEmpty(iter).parseDate()
                                    })
                                }
                            }
                        } ?: mutableListOf()
                        // 有効期日
                        validDt = ByteSplitter.nextValueOrEmpty(iter).parseDate()
                        // 有効日時
                        applyDtTm = ByteSplitter.nextValueOrEmpty(iter).parseDate()
                        // 返済期日
                        liquidationTradeDt = ByteSplitter.nextValueOrEmpty(iter).parseDate()
                        // ヶ月表示
                        limitMonth = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 金利
                        interestRate = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 貸株
                        stockLoan = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 注文状態区分
                        orderStsKbn = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
                        // 見込受渡代金
                        estGrossAmt = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                        // 買付可能額
                        softLimitAmt = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
                    })
                }
            }
        } ?: emptyList()

        // 総見込受渡代金
        sumGrossAmt = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
        // 訂正前株式加重平均価額
        befAvPrice = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
        // 訂正後株式加重平均価額
        aftAvPrice = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
        // 訂正後株式概算評価損益
        culPL = ByteSplitter.nextValueOrEmpty(iter).parseDecimal()
        // 差金決済発注フラグ
        clearCrossFlg = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
        // 清算差金決注注文受付日時
        clearCrossOrderDt = ByteSplitter.nextValueOrEmpty(iter).parseDate()
        // 注文確認キー
        orderCheckKey = ByteSplitter.nextValueOrEmpty(iter).nonEmptyOrNull()
    }

}
