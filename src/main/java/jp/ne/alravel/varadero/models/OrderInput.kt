/*
 * Builds order-entry requests from this order's own fields, sends them through the gateway DAO,
 * and writes the reply's time, insider flag, soft-limit flag and check key back onto the object.
 * The account branch and account codes come from the current login session and are null-safe, so a
 * missing account still sends a request with null codes. The orderCheckKey sent with each request
 * is replaced by the one each reply returns, so one call's key feeds the next call on the same
 * object. After a reply, the alert and retry properties read the stored flags against the user's
 * acknowledgements.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.CrossOrderInfo
import jp.ne.alravel.varadero.dto.ITH01Request
import jp.ne.alravel.varadero.dto.ITH01Response
import jp.ne.alravel.varadero.dto.ITH02Request
import jp.ne.alravel.varadero.dto.ITH02Response
import jp.ne.alravel.varadero.dto.ITH04Request
import jp.ne.alravel.varadero.dto.ITH04Response
import jp.ne.alravel.varadero.dto.ITH05Request
import jp.ne.alravel.varadero.dto.ITH05Response
import jp.ne.alravel.varadero.dto.MarginPositionDetail
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.base.BaseOrderInput
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance
import simplex.laguna.core.extensions.isZero

class OrderInput : BaseOrderInput() {

    companion object {
        private const val serialVersionUID = 1L

        /**
         * The lazy gwHttpDao and loginSessionHolder delegates resolve through this container, so
         * it has to be initialized before any method here runs.
         */
        val kodein = LateInitKodein()
        val gwHttpDao by kodein.instance<GwHttpDao>()
        val loginSessionHolder by kodein.instance<LoginSessionHolder>()
        /**
         * Sends an ITH01 request for the current account and returns the raw response without
         * touching any OrderInput instance. isFullClose true sends methodKbn "0" and false sends
         * "3".
         */
        suspend fun inputMarginCloseAllOrder(
            id: ScreenId, pinNo: String,
            isFullClose: Boolean, orderCheckKey: String
        ): ITH01Response {
            val account =
                loginSessionHolder.currentAccount
            return gwHttpDao.sendRequest(
                id, ITH01Request().apply {
                    this.branchCD = account?.branchCD
                    this.accountCD = account?.accountCD
                    this.pinNo = pinNo
                    this.methodKbn = if (isFullClose) "0" else "3"
                    this.orderCheckKey = orderCheckKey
                }, ::ITH01Response
            )
        }
    }

    /**
     * 発注検証
     */
    suspend fun fetchOrderResult(id: ScreenId) {
        val account = loginSessionHolder.currentAccount
        // Margin-close orders go out as ITH04 with their position details, and every other input
        // type goes out as ITH02. Both branches copy the same four reply fields back.
        if (this.orderInputType !== OrderInputType.MARGIN_CLOSE) {
            val orderRequest = ITH02Request(
                this.orderInputType
            ).apply {
                this.branchCD = account?.branchCD
                this.accountCD = account?.accountCD
                this.pinNo = this@OrderInput.pinNo
                this.dscrCD = this@OrderInput.dscrCD
                this.marketCD = this@OrderInput.marketCD
                // Enum-typed fields are sent as their htsValue, and a null enum becomes a null
                // request field.
                this.spAccKbn = this@OrderInput.spAccKbn?.htsValue
                this.tradeKbn = this@OrderInput.tradeKbn?.htsValue
                this.orderNominal = this@OrderInput.orderNominal
                this.orderPrice = this@OrderInput.orderPrice
                this.validKigen = this@OrderInput.validKigen?.htsValue
                this.execcond = this@OrderInput.execcond?.htsValue
                this.conditionKbn = this@OrderInput.conditionKbn?.htsValue
                this.condCancelCorrectKbn = this@OrderInput.condCancelCorrectKbn
                this.triggerPrice = this@OrderInput.triggerPrice
                this.correctReservePrice = this@OrderInput.correctReservePrice
                this.paymentReserveKbn = this@OrderInput.paymentReserveKbn?.htsValue
                this.paymentReCancelCorrectKbn = this@OrderInput.paymentReCancelCorrectKbn
                this.profitWidth = this@OrderInput.profitWidth
                this.lossWidth = this@OrderInput.lossWidth
                // These two fields never go out as null: an unset value is sent as "0".
                this.paymentReserveValidTermKbn = this@OrderInput.paymentReserveValidTermKbn?.htsValue ?: "0"
                this.paymentReserveExecCondCD = this@OrderInput.paymentReserveExecCondCD?.htsValue ?: "0"
                this.orderCheckKey = this@OrderInput.orderCheckKey
            }
            // The new orderCheckKey overwrites the one just sent, so a repeated call sends the key
            // from the latest reply.
            val orderResponse = gwHttpDao.sendRequest(id, orderRequest, ::ITH02Response)
            this.applyTM = orderResponse.applyTM
            this.internalFlg = orderResponse.internalFlg
            this.softLimitOverFlg = orderResponse.softLimitOverFlg
            this.orderCheckKey = orderResponse.orderCheckKey
        } else {
            val orderRequest = ITH04Request().apply {
                this.branchCD = account?.branchCD
                this.accountCD = account?.accountCD
                this.pinNo = this@OrderInput.pinNo
                this.dscrCD = this@OrderInput.dscrCD
                this.marketCD = this@OrderInput.marketCD
                this.spAccKbn = this@OrderInput.spAccKbn?.htsValue
                this.tradeKbn = this@OrderInput.tradeKbn?.htsValue
                this.orderNominal = this@OrderInput.orderNominal
                this.orderPrice = this@OrderInput.orderPrice
                this.validKigen = this@OrderInput.validKigen?.htsValue
                this.execcond = this@OrderInput.execcond?.htsValue
                // Copies the positions into a new mutable list, so the request does not share this
                // order's list.
                this.marginPositionDetailsList =
                    this@OrderInput.marginPositionDetailsList?.toMutableList()
                this.conditionKbn = this@OrderInput.conditionKbn?.htsValue
                this.condCancelCorrectKbn = this@OrderInput.condCancelCorrectKbn
                this.triggerPrice = this@OrderInput.triggerPrice
                this.correctReservePrice = this@OrderInput.correctReservePrice
                this.orderCheckKey = this@OrderInput.orderCheckKey
            }
            val orderResponse = gwHttpDao.sendRequest(id, orderRequest, ::ITH04Response)
            this.applyTM = orderResponse.applyTM
            this.internalFlg = orderResponse.internalFlg
            this.softLimitOverFlg = orderResponse.softLimitOverFlg
            this.orderCheckKey = orderResponse.orderCheckKey
        }
    }

    /**
     * 訂正逆指値注文用の注文種別
     */
    fun getCorrectReserveOrderPriceType(): OrderPriceType {
        // Only a present zero price means MARKET. A null price makes the comparison false and
        // yields LIMIT, as does any non-zero price.
        return if (correctReservePrice?.isZero() == true) {
            OrderPriceType.MARKET
        } else {
            OrderPriceType.LIMIT
        }
    }

    /**
     * Maps the raw marketCD to its enum. The result is nullable, so callers must handle a code
     * that TradeMarketType.fromHtsValue does not map.
     */
    fun getMarketType(): TradeMarketType? {
        return TradeMarketType.fromHtsValue(marketCD)
    }

    fun getOrderPriceType(): OrderPriceType {
        // Same rule as the correct-reserve variant, applied to orderPrice: 0 gives MARKET, and
        // null or 1500 gives LIMIT.
        return if (orderPrice?.isZero() == true) {
            OrderPriceType.MARKET
        } else {
            OrderPriceType.LIMIT
        }
    }

    /**
     * 注文の再実行が可能な状態かどうかを判定
     */
    val shouldRetryOrder: Boolean
        get() {
            // True only when at least one warning was raised and every raised warning has been
            // acknowledged. For example, an insider warning with agreement and no soft-limit
            // warning gives true. The same insider warning without agreement gives false. No
            // warnings at all also gives false, from the first clause.
            return (isInsider() || isSoftLimitOver()) &&
                    (!isInsider() || insiderCheckAgreed) &&
                    (!isSoftLimitOver() || softLimitOverChecked)
        }

    val shouldShowInsiderAlert: Boolean
        get() {
            // The alert stays up until insiderCheckAgreed is set, and it hides once the user
            // agrees even though the flag is still "1".
            return isInsider() && !insiderCheckAgreed
        }

    val shouldShowSoftLimitOverAlert: Boolean
        get() {
            // Mirrors the insider alert, using softLimitOverChecked as the acknowledgement.
            return isSoftLimitOver() && !softLimitOverChecked
        }

    /**
     * クロス注文入力
     */
    suspend fun inputCrossOrder(
        id: ScreenId, isCheckOnly: Boolean,
        isClearCross: Boolean = false
    ): ITH05Response {
        val orderRequest = ITH05Request().apply {
            // isCheckOnly selects apiKbn "1", otherwise "2", and the same flag controls whether
            // reply fields are stored below.
            this.apiKbn = if (isCheckOnly) "1" else "2"
            this.pinNo = this@OrderInput.pinNo
            this.dscrCd = this@OrderInput.dscrCD
            // The cross list always holds two entries in this order: this order's own account and
            // trade kinds first, then the cross side's.
            this.crossOrderInfoList = mutableListOf(
                CrossOrderInfo().apply {
                    spAccKbn = this@OrderInput.spAccKbn?.htsValue
                    tradeKbn = this@OrderInput.tradeKbn?.htsValue
                },
                CrossOrderInfo().apply {
                    spAccKbn = this@OrderInput.crossSpAccKbn?.htsValue
                    tradeKbn = this@OrderInput.crossTradeKbn?.htsValue
                }
            )
            this.orderNominal = this@OrderInput.orderNominal
            this.orderPrice = this@OrderInput.orderPrice
            // Clear-cross fields are left unset unless isClearCross is passed. When it is passed,
            // clearCrossFlg false sends "0" with a null date, and true sends "1" with
            // clearCrossOrderDt.
            if (isClearCross) {
                this.clearCrossFlg = if (!this@OrderInput.clearCrossFlg) "0" else "1"
                this.clearCrossOrderDt =
                    if (this@OrderInput.clearCrossFlg) this@OrderInput.clearCrossOrderDt else null
            }
            this.orderCheckKey = this@OrderInput.orderCheckKey
        }

        val orderResponse =
            gwHttpDao.sendRequest(id, orderRequest, ::ITH05Response)
        // Takes the time from the first stock order in the reply, so a null or empty list sets
        // applyTM to null. This happens even on check-only calls.
        applyTM = orderResponse.stockOrderList?.firstOrNull()?.applyDtTm
        // A check-only call keeps the previous flags and check key, so the warning state from the
        // last real submission stays in place.
        if (!isCheckOnly) {
            internalFlg = orderResponse.internalFlg
            softLimitOverFlg = orderResponse.softLimitOverFlg
            orderCheckKey = orderResponse.orderCheckKey
        }
        return orderResponse
    }

    /**
     * 証拠金建玉返済用のクロス注文
     */
    suspend fun inputCrossOrderForMarginClose(
        id: ScreenId, isCheckOnly: Boolean,
        marginPositionDetails: List<MarginPositionDetail>? = null
    ): ITH05Response {
        val orderRequest = ITH05Request().apply {
            this.apiKbn = if (isCheckOnly) "1" else "2"
            this.pinNo = this@OrderInput.pinNo
            this.dscrCd = this@OrderInput.dscrCD
            this.crossOrderInfoList = mutableListOf(
                CrossOrderInfo().apply {
                    spAccKbn = this@OrderInput.spAccKbn?.htsValue
                    tradeKbn = this@OrderInput.tradeKbn?.htsValue
                },
                CrossOrderInfo().apply {
                    spAccKbn = this@OrderInput.crossSpAccKbn?.htsValue
                    tradeKbn = this@OrderInput.crossTradeKbn?.htsValue
                }
            )
            this.orderNominal = this@OrderInput.orderNominal
            this.orderPrice = this@OrderInput.orderPrice
            this.marginPositionDetailsList = marginPositionDetails?.toMutableList()
            this.summaryRefundFlg = "1"
            this.specifiedRefund = "1"
            this.plInfoFlg = "0"
            this.orderCheckKey = this@OrderInput.orderCheckKey
        }

        val orderResponse =
            gwHttpDao.sendRequest(id, orderRequest, ::ITH05Response)
        // As in inputCrossOrder, applyTM is overwritten on every call, while the flags and key
        // change only when isCheckOnly is false.
        applyTM = orderResponse.stockOrderList?.firstOrNull()?.applyDtTm
        if (!isCheckOnly) {
            internalFlg = orderResponse.internalFlg
            softLimitOverFlg = orderResponse.softLimitOverFlg
            orderCheckKey = orderResponse.orderCheckKey
        }
        return orderResponse
    }

    /**
     * 注文発注時の内部者チェックの警告を表示するならtrue
     */
    fun isInsider(): Boolean {
        // Only the exact string "1" counts. A null or any other value is treated as no warning.
        return internalFlg == "1"
    }

    /**
     * 注文発注時のソフトリミットチェックの警告を表示するならtrue
     */
    fun isSoftLimitOver(): Boolean {
        // Same rule for the soft-limit flag: only "1" counts as over the limit.
        return softLimitOverFlg == "1"
    }
}
