/*
 * Turns the coded string flags that BaseTradeStock holds for one stock into decisions an order
 * screen needs. These cover which markets the stock trades on, which cross-order and refund trade
 * types are shown or enabled, whether a margin trade of a given type and side is allowed, and
 * which stop-mask messages to display. The companion loads an instance by building an IQH80Request
 * from the current account and the stock, sending it through the injected GwHttpDao and returning
 * the parsed tradeStock. fetchForMarginOrder runs the same request but copies only the market,
 * mask and price-limit fields into an existing instance. The kodein container must be initialised
 * before gwDao is first read, because both companion properties resolve lazily from their
 * containers.
 */
package jp.ne.alravel.varadero.models

import android.content.Context

import java.util.Date

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH80Request
import jp.ne.alravel.varadero.dto.IQH80Response
import jp.ne.alravel.varadero.enums.BlastStopMaskType
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.MarginType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeStopMaskType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.base.BaseTradeStock

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

import simplex.laguna.core.extensions.isPositive

/**
 * The fields it reads, such as the per-market codes and stop masks, are not declared here and come
 * from the base type; nearly every rule is a string equality or membership test on them.
 */
class TradeStock : BaseTradeStock() {
    /**
     * Picks the general-margin code stored for one of the five markets; a null or any other market
     * gives null, which never equals "1", so isEnabledMarginTrade treats it as not allowed.
     */
    fun getGnlMrgKbnForTradeMarket(marketType: TradeMarketType?): String? {
        return when (marketType) {
            TradeMarketType.TSE -> this.tseGnlMrgKbn
            TradeMarketType.NSE -> this.nseGnlMrgKbn
            TradeMarketType.FSE -> this.fseGnlMrgKbn
            TradeMarketType.SSE -> this.sseGnlMrgKbn
            TradeMarketType.JNX -> this.jnxGnlMrgKbn
            else -> null
        }
    }

    /**
     * Short-margin counterpart of getGnlMrgKbnForTradeMarket, read only by the short-sell branch
     * of isEnabledMarginTrade; unmatched or null markets give null.
     */
    fun getShortMrgKbnForTradeMarket(marketType: TradeMarketType?): String? {
        return when (marketType) {
            TradeMarketType.TSE -> this.tseShortMrgKbn
            TradeMarketType.NSE -> this.nseShortMrgKbn
            TradeMarketType.FSE -> this.fseShortMrgKbn
            TradeMarketType.SSE -> this.sseShortMrgKbn
            TradeMarketType.JNX -> this.jnxShortMrgKbn
            else -> null
        }
    }

    /**
     * Lending code for one market, read by the definite-margin branches of isEnabledMarginTrade;
     * unmatched or null markets give null and so fail both the "1" and the "1" or "2" tests.
     */
    fun getLndBrrKbnForTradeMarket(marketType: TradeMarketType?): String? {
        return when (marketType) {
            TradeMarketType.TSE -> this.tseLndBrrKbn
            TradeMarketType.NSE -> this.nseLndBrrKbn
            TradeMarketType.FSE -> this.fseLndBrrKbn
            TradeMarketType.SSE -> this.sseLndBrrKbn
            TradeMarketType.JNX -> this.jnxLndBrrKbn
            else -> null
        }
    }

    companion object {

        private const val serialVersionUID = 0x0001L
        /**
         * Container for the companion's injected dependencies; it must receive its real container
         * before gwDao is read, because the delegate resolves on first access and a LateInitKodein
         * cannot resolve before then.
         */
        val kodein = LateInitKodein()
        /**
         * Gateway shared by the three companion finders and by fetchForMarginOrder to send IQH80
         * requests.
         */
        val gwDao: GwHttpDao by kodein.instance()
        private val loginSessionHolder: LoginSessionHolder by StockBalance.kodein.instance()
        /**
         * Builds an IQH80 request for the logged-in account and the given stock and returns the
         * tradeStock parsed from the response; the call suspends while the request runs.
         */
        suspend fun findForInfo(screenId: ScreenId, stock: Stock): TradeStock {
            return this.gwDao.sendRequest(screenId, IQH80Request().apply {
                val account = StockBalance.loginSessionHolder.currentAccount
                // With no current account, both the branch and account codes go out as null.
                this.branchCD = account?.branchCD
                this.accountCD = account?.accountCD
                // A stock without a trade market type sends a null market code.
                this.thjcd = stock.tradeMarketType?.htsValue
                this.fcod = stock.code
                // The trade type is fixed to stock buy whatever screen calls this.
                this.tradeKbn = TradeType.STOCK_BUY.htsValue
            }, ::IQH80Response).tradeStock
        }

        /**
         * Same request as findForInfo, except that the trade type comes from the order screen
         * through tradeTypeForStockOrder.
         */
        suspend fun findForStockOrder(screenId: ScreenId, stock: Stock, orderViewType: OrderViewType): TradeStock {
            return this.gwDao.sendRequest(screenId, IQH80Request().apply {
                val account = StockBalance.loginSessionHolder.currentAccount
                this.branchCD = account?.branchCD
                this.accountCD = account?.accountCD
                this.thjcd = stock.tradeMarketType?.htsValue
                this.fcod = stock.code
                this.tradeKbn = orderViewType.tradeTypeForStockOrder().htsValue
            }, ::IQH80Response).tradeStock
        }

        /**
         * Margin-screen variant whose trade type comes from tradeTypeForMarginOrder;
         * fetchForMarginOrder sends the same request but merges the result into an existing
         * instance instead of returning it.
         */
        suspend fun findForMarginOrder(screenId: ScreenId, stock: Stock, orderViewType: OrderViewType): TradeStock {
            return this.gwDao.sendRequest(screenId, IQH80Request().apply {
                val account = StockBalance.loginSessionHolder.currentAccount
                this.branchCD = account?.branchCD
                this.accountCD = account?.accountCD
                this.thjcd = stock.tradeMarketType?.htsValue
                this.fcod = stock.code
                this.tradeKbn = orderViewType.tradeTypeForMarginOrder().htsValue
            }, ::IQH80Response).tradeStock
        }
    }
    /**
     * True only when the regulation flag is exactly "1".
     */
    val hasRegulationInfo: Boolean
        get() = this.regulationflg.equals("1")
    /**
     * Cross-order enable check on the benefit-cross screen: only the two new-sell margin types can
     * be enabled, and each one is blocked when its stop mask is "1" or "3". A null mask is not in
     * the array, so it counts as enabled.
     */
    fun isEnabledTradeTypeForCrossOrderByBenefitCloseOrder(tradeType: TradeType): Boolean {
        return when (tradeType) {
            TradeType.MARGIN_NEW_SELL_INDEFINITE -> {
                this.gnlMrgNewStopMsk !in arrayOf("1", "3")
            }
            TradeType.MARGIN_NEW_SELL_SHORT -> {
                this.shortMrgNewStopMsk !in arrayOf("1", "3")
            }
            else -> false
        }
    }

    /**
     * Visibility on the benefit-cross screen reads only the TSE codes. Example: a short sell with
     * tseShortMrgKbn "1" is still hidden when chargeLoanPrcTnk is null or isPositive() returns
     * false.
     */
    fun isVisibleTradeTypeCrossOrderByBenefitCrossOrder(tradeType: TradeType): Boolean {
        return when (tradeType) {
            TradeType.MARGIN_NEW_SELL_INDEFINITE -> this.tseGnlMrgKbn == "1"
            TradeType.MARGIN_NEW_SELL_SHORT -> {
                // Copied into a local so that the null check smart-casts before isPositive is
                // called on it.
                val chargeKaisyuPrcTnk = this.chargeLoanPrcTnk
                this.tseShortMrgKbn == "1" && chargeKaisyuPrcTnk != null && chargeKaisyuPrcTnk.isPositive()
            }
            else -> false
        }
    }

    /**
     * Visibility on the margin new and close screens, again from TSE codes only. The definite sell
     * needs lending code "1" while a stock buy accepts "1" or "2"; the indefinite sell, short sell
     * and indefinite buy also require the account's general margin flag to be "1". Any other trade
     * type is hidden.
     */
    fun isVisibleTradeTypeCrossOrderByMarginCloseOrder(tradeType: TradeType, account: Account): Boolean {
        return when (tradeType) {
            TradeType.MARGIN_NEW_SELL_DEFINITE -> this.tseLndBrrKbn in arrayOf("1")
            TradeType.MARGIN_NEW_SELL_INDEFINITE -> account.gnlMarginTradeAccOpenFlg == "1" && tseGnlMrgKbn == "1"
            TradeType.MARGIN_NEW_SELL_SHORT -> account.gnlMarginTradeAccOpenFlg == "1" && tseShortMrgKbn == "1"
            TradeType.STOCK_BUY -> this.tseLndBrrKbn in arrayOf("1", "2")
            TradeType.MARGIN_NEW_BUY_INDEFINITE -> account.gnlMarginTradeAccOpenFlg == "1" && tseGnlMrgKbn == "1"
            else -> false
        }
    }

    /**
     * Each trade type is checked against one stop mask, and the blocked values follow the side:
     * buy types fail on "2" or "3", sell types on "1" or "3". For example, gnlMrgNewStopMsk "2"
     * disables an indefinite buy but leaves an indefinite sell enabled. A null mask passes every
     * branch.
     */
    fun isEnabledTradeTypeForCrossOrderByMarginCloseOrder(tradeType: TradeType): Boolean {
        return when (tradeType) {
            TradeType.STOCK_BUY -> {
                this.sysMrgNewClStopMsk !in arrayOf("2", "3")
            }
            TradeType.MARGIN_NEW_SELL_INDEFINITE -> {
                this.gnlMrgNewStopMsk !in arrayOf("1", "3")
            }
            TradeType.MARGIN_NEW_SELL_SHORT -> {
                this.shortMrgNewStopMsk !in arrayOf("1", "3")
            }
            TradeType.MARGIN_NEW_BUY_INDEFINITE -> {
                this.gnlMrgNewStopMsk !in arrayOf("2", "3")
            }
            TradeType.MARGIN_NEW_SELL_DEFINITE -> {
                this.sysMrgNewClStopMsk !in arrayOf("1", "3")
            }
            else -> false
        }
    }

    /**
     * Uses allow lists rather than block lists: the mask must be "0" or "1", so unlike the
     * margin-screen checks a null mask disables the trade type through the ?: false fallback.
     */
    fun isEnabledTradeTypeForCrossOrderByStockSellOrder(tradeType: TradeType): Boolean {
        return when (tradeType) {
            TradeType.MARGIN_NEW_BUY_INDEFINITE -> {
                this.gnlMrgNewStopMsk?.let { it in arrayOf("0", "1") } ?: false
            }
            TradeType.MARGIN_NEW_BUY_DEFINITE -> {
                // A definite (system) margin buy is checked against the system mask.
                this.sysMrgNewClStopMsk?.let { it in arrayOf("0", "1") } ?: false
            }
            TradeType.STOCK_BUY -> {
                this.genKinshiMsk?.let { it in arrayOf("0", "1") } ?: false
            }
            else -> false;
        }
    }
    /**
     * Margin new and margin close screens both use the margin-close rules, benefit cross and stock
     * sell each have their own, and any other screen disables cross orders.
     */
    fun isEnabledCrossOrder(
        tradeType: TradeType,
        orderViewType: OrderViewType
    ): Boolean {
        return when (orderViewType) {
            OrderViewType.MARGIN_NEW_BUY, OrderViewType.MARGIN_NEW_SELL -> this.isEnabledTradeTypeForCrossOrderByMarginCloseOrder(tradeType)
            OrderViewType.MARGIN_CLOSE_BUY, OrderViewType.MARGIN_CLOSE_SELL -> this.isEnabledTradeTypeForCrossOrderByMarginCloseOrder(tradeType)
            OrderViewType.BENEFIT_CROSS -> this.isEnabledTradeTypeForCrossOrderByBenefitCloseOrder(tradeType)
            OrderViewType.STOCK_SELL -> this.isEnabledTradeTypeForCrossOrderByStockSellOrder(tradeType)
            else -> false
        }
    }
    /**
     * True when any market's short-margin code differs from "0"; a null code also differs, so a
     * stock whose codes are all null counts as enabled.
     */
    val isEnableForShortMargin: Boolean
        get() = this.tseShortMrgKbn != "0"
     || this.nseShortMrgKbn != "0"
     || this.fseShortMrgKbn != "0"
     || this.sseShortMrgKbn != "0"
     || this.jnxShortMrgKbn != "0";
    /**
     * Visibility counterpart of isEnabledCrossOrder with the same screen grouping; only the
     * benefit-cross rule needs no account, and any other screen hides every trade type.
     */
    fun isVisibleTradeTypeForCrossOrder(
        tradeType: TradeType,
        account: Account,
        orderViewType: OrderViewType
    ): Boolean {
        return when (orderViewType) {
            OrderViewType.STOCK_SELL -> this.isVisibleTradeTypeCrossOrderByStockSellOrder(tradeType, account)
            OrderViewType.MARGIN_NEW_BUY, OrderViewType.MARGIN_NEW_SELL -> this.isVisibleTradeTypeCrossOrderByMarginCloseOrder(tradeType, account)
            OrderViewType.MARGIN_CLOSE_BUY, OrderViewType.MARGIN_CLOSE_SELL -> this.isVisibleTradeTypeCrossOrderByMarginCloseOrder(tradeType, account)
            OrderViewType.BENEFIT_CROSS -> this.isVisibleTradeTypeCrossOrderByBenefitCrossOrder(tradeType)
            else -> false
        }
    }
    /**
     * Visibility on the stock-sell screen, using TSE codes and the account's margin flags; a stock
     * buy is shown unconditionally and any unlisted type is hidden.
     */
    fun isVisibleTradeTypeCrossOrderByStockSellOrder(tradeType: TradeType, account: Account): Boolean {
        return when (tradeType) {
            TradeType.STOCK_BUY -> true
            // A definite margin buy needs an opened margin account, while an indefinite one checks the
            // general flag.
            TradeType.MARGIN_NEW_BUY_DEFINITE -> account.isMarginAccountOpened && this.tseLndBrrKbn in arrayOf("1", "2")
            TradeType.MARGIN_NEW_BUY_INDEFINITE -> account.gnlMarginTradeAccOpenFlg == "1" && this.tseGnlMrgKbn == "1"
            else -> false
        }
    }
    /**
     * Refund-type enable check with allow lists: buy types accept mask "0" or "1", sell types "0"
     * or "2", so a null or "3" mask disables every type. Example: sysMrgNewClStopMsk "2" enables
     * SELL_DEFINATE but not BUY_DEFINATE.
     */
    fun isEnabledRefundDisplayTypeByMarginOrder(refundDisplayType: RefundDisplayType): Boolean {
        return when(refundDisplayType) {
            RefundDisplayType.BUY_DEFINATE -> {
                this.sysMrgNewClStopMsk == "0" || this.sysMrgNewClStopMsk == "1"
            }
            RefundDisplayType.BUY_INDEFINATE -> {
                this.gnlMrgNewStopMsk == "0" || this.gnlMrgNewStopMsk == "1"
            }
            RefundDisplayType.SELL_DEFINATE -> {
                this.sysMrgNewClStopMsk == "0" || this.sysMrgNewClStopMsk == "2"
            }
            RefundDisplayType.SELL_INDEFINATE -> {
                this.gnlMrgNewStopMsk == "0" || this.gnlMrgNewStopMsk == "2"
            }
            RefundDisplayType.SELL_SHORT -> {
                this.shortMrgNewStopMsk == "0" || this.shortMrgNewStopMsk == "2"
            }
            else -> false;
        };
    }
    /**
     * Unlike the cross-order checks, this reads the code for the chosen market instead of always
     * TSE. Definite types test the lending code, while indefinite and short types test the general
     * or short code together with the account's general margin flag. A market outside the five, or
     * an unlisted refund type, gives false.
     */
    fun isVisibleRefundDisplayTypeByMarginOrder(tradeMarketType: TradeMarketType, refundDisplayType: RefundDisplayType, account: Account): Boolean {
        return when(refundDisplayType) {
            RefundDisplayType.BUY_DEFINATE -> {
                when(tradeMarketType) {
                    TradeMarketType.TSE -> {
                        // A definite buy accepts lending code "1" or "2" on the chosen market.
                        this.tseLndBrrKbn in arrayOf("1", "2")
                    }
                    TradeMarketType.NSE -> {
                        this.nseLndBrrKbn in arrayOf("1", "2")
                    }
                    TradeMarketType.FSE -> {
                        this.fseLndBrrKbn in arrayOf("1", "2")
                    }
                    TradeMarketType.SSE -> {
                        this.sseLndBrrKbn in arrayOf("1", "2")
                    }
                    TradeMarketType.JNX -> {
                        this.jnxLndBrrKbn in arrayOf("1", "2")
                    }
                    else -> false;
                };
            }
            // The buy and sell indefinite types share the same general-margin condition.
            RefundDisplayType.BUY_INDEFINATE,
            RefundDisplayType.SELL_INDEFINATE -> {
                when(tradeMarketType) {
                    TradeMarketType.TSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.tseGnlMrgKbn == "1"
                    }
                    TradeMarketType.NSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.nseGnlMrgKbn == "1"
                    }
                    TradeMarketType.FSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.fseGnlMrgKbn == "1"
                    }
                    TradeMarketType.SSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.sseGnlMrgKbn == "1"
                    }
                    TradeMarketType.JNX -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.jnxGnlMrgKbn == "1"
                    }
                    else -> false;
                };
            }
            RefundDisplayType.SELL_DEFINATE -> {
                when(tradeMarketType) {
                    TradeMarketType.TSE -> {
                        // A definite sell needs lending code "1", while a definite buy also accepts "2".
                        this.tseLndBrrKbn in arrayOf("1")
                    }
                    TradeMarketType.NSE -> {
                        this.nseLndBrrKbn in arrayOf("1")
                    }
                    TradeMarketType.FSE -> {
                        this.fseLndBrrKbn in arrayOf("1")
                    }
                    TradeMarketType.SSE -> {
                        this.sseLndBrrKbn in arrayOf("1")
                    }
                    TradeMarketType.JNX -> {
                        this.jnxLndBrrKbn in arrayOf("1")
                    }
                    else -> false;
                };
            }
            // A short refund type needs both the account's general margin flag and a short code of
            // exactly "1" on the chosen market.
            RefundDisplayType.SELL_SHORT -> {
                when(tradeMarketType) {
                    TradeMarketType.TSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.tseShortMrgKbn == "1"
                    }
                    TradeMarketType.NSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.nseShortMrgKbn == "1"
                    }
                    TradeMarketType.FSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.fseShortMrgKbn == "1"
                    }
                    TradeMarketType.SSE -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.sseShortMrgKbn == "1"
                    }
                    TradeMarketType.JNX -> {
                        account.gnlMarginTradeAccOpenFlg == "1" && this.jnxShortMrgKbn == "1"
                    }
                    else -> false;
                };
            }
            else -> false;
        };
    }
    // Collects every condition for the margin type and side; the trade is enabled only if none of them fails.
    fun isEnabledMarginTrade(pattern1: MarginType, pattern2: BuySellType, marketType: TradeMarketType?): Boolean {
        // Each applicable rule appends one result, and the method's answer is whether no false was
        // appended, so adding a rule means appending one more entry in the right branch.
        val flgReturns = arrayListOf<Boolean>()
        // Matching on a Pair compares both members by equality, so each branch covers exactly one
        // margin-type and side combination; unmatched combinations fall to the else branch and are
        // disabled.
        when(Pair(pattern1, pattern2)) {
            Pair(MarginType.SYSTEM_DEFINITE, BuySellType.SELL) -> {
                // Example for a definite sell on TSE: tseLndBrrKbn "1", sysMrgNewClStopMsk "2" and
                // zenKinshiMsk other than SELL_ORDER give [true, true, true], so the trade is
                // enabled; lending code "2" would add a false and disable it.
                flgReturns.add(this.getLndBrrKbnForTradeMarket(marketType)  == "1")
                flgReturns.add(this.sysMrgNewClStopMsk in arrayOf("0", "2"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.SELL_ORDER)
                // The JNX-only rule adds a false when the blast stop mask is one of the two JNX
                // stop values; other markets skip it, so it never blocks them.
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
            }
            Pair(MarginType.SYSTEM_DEFINITE, BuySellType.BUY) -> {
                // The buy side also accepts lending code "2" and is blocked only by the buy-order
                // total stop.
                flgReturns.add(this.getLndBrrKbnForTradeMarket(marketType) in arrayOf("1", "2"))
                flgReturns.add(this.sysMrgNewClStopMsk in arrayOf("0", "1"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.BUY_ORDER)
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
            }
            Pair(MarginType.GENERAL_INDEFINITE, BuySellType.SELL) -> {
                flgReturns.add(this.getGnlMrgKbnForTradeMarket(marketType) == "1")
                flgReturns.add(this.gnlMrgNewStopMsk in arrayOf("0", "2"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.SELL_ORDER)
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
            }
            Pair(MarginType.GENERAL_INDEFINITE, BuySellType.BUY) -> {
                flgReturns.add(this.getGnlMrgKbnForTradeMarket(marketType) == "1")
                flgReturns.add(this.gnlMrgNewStopMsk in arrayOf("0", "1"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.BUY_ORDER)
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
            }
            Pair(MarginType.GENERAL_SHORT, BuySellType.SELL) -> {
                flgReturns.add(this.getShortMrgKbnForTradeMarket(marketType) == "1")
                flgReturns.add(this.shortMrgNewStopMsk in arrayOf("0", "2"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.SELL_ORDER)
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
            }
            // This combination appends only false, so it is never enabled.
            Pair(MarginType.GENERAL_SHORT, BuySellType.BUY) -> {
                flgReturns.add(false)
            }
            Pair(MarginType.GENERAL_DAY, BuySellType.SELL) -> {
                // Day margin uses the pts lending code and mask instead of the per-market codes;
                // the sell side accepts lending codes "1" or "3", while the buy side also accepts
                // "2".
                flgReturns.add(this.ptsLndBrrKbn in arrayOf("1", "3"))
                flgReturns.add(this.ptsMrgNewStopMsk in arrayOf("0", "2"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.SELL_ORDER)
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
                // Day margin is allowed only on the stock's primary market or on JNX. Example:
                // with a primary market of TSE, marketType NSE appends false and disables the
                // trade even when every other rule passes.
                flgReturns.add(marketType == this.primaryMarketType || marketType == TradeMarketType.JNX)
            }
            Pair(MarginType.GENERAL_DAY, BuySellType.BUY) -> {
                flgReturns.add(this.ptsLndBrrKbn in arrayOf("1", "2", "3"))
                flgReturns.add(this.ptsMrgNewStopMsk in arrayOf("0", "1"))
                flgReturns.add(this.zenKinshiMsk != TradeStopMaskType.BUY_ORDER)
                if (marketType == TradeMarketType.JNX) {
                    flgReturns.add(!listOf(BlastStopMaskType.JNX_ACCEPT_ORDER, BlastStopMaskType.JNX_NEW_ORDER).contains(this.blastStopMsk))
                }
                flgReturns.add(marketType == this.primaryMarketType || marketType == TradeMarketType.JNX)
            }
            else -> {
                flgReturns.add(false)
            }
        }
        // Every branch appends at least one entry, so the list is never empty when this runs.
        return !flgReturns.contains(false)
    }
    /**
     * Maps the primary market code through TradeMarketType.fromHtsValue; a null code gives null,
     * which makes the primary-market tests in isEnabledMarginTrade and marketListForDayMarginOrder
     * fail for every exchange.
     */
    val primaryMarketType: TradeMarketType?
        get() = this.primaryMarketCD?.let { TradeMarketType.fromHtsValue(it) };
    /**
     * Same mapping for the market code, which fetchForMarginOrder refreshes from the server.
     */
    val marketType: TradeMarketType?
        get() = this.marketCD?.let { TradeMarketType.fromHtsValue(it) };
    /**
     * Builds the stop-mask warning text for margin new orders. The flags choose which masks are
     * consulted; by default the system and general masks are included and the short mask is not.
     */
    fun marketTypeValidationErrorMessage(
        context: Context,
        includeSystem: Boolean = true,
        includeGeneral: Boolean = true,
        includeShort: Boolean = false
    ): String {
        // An unmatched mask still adds an empty entry, but empty entries are left out of the
        // joined text, so it is empty when nothing is blocked.
        val msgs = mutableListOf<String>()
        // System mask values "1" to "3" each map to their own message resource.
        if (includeSystem) {
            msgs.add(
                when(this.sysMrgNewClStopMsk) {
                    "1" -> context.getString(R.string.margin_order_new_system_mask_message_1)
                    "2" -> context.getString(R.string.margin_order_new_system_mask_message_2)
                    "3" -> context.getString(R.string.margin_order_new_system_mask_message_3)
                    else -> ""
                }
            )
        }
        if (includeGeneral) {
            msgs.add(
                when(this.gnlMrgNewStopMsk) {
                    "1" -> context.getString(R.string.margin_order_new_general_mask_message_1)
                    "2" -> context.getString(R.string.margin_order_new_general_mask_message_2)
                    "3" -> context.getString(R.string.margin_order_new_general_mask_message_3)
                    else -> ""
                }
            )
        }
        // The short mask has a message only for value "1"; other values contribute nothing.
        if (includeShort) {
            msgs.add(
                when(this.shortMrgNewStopMsk) {
                    "1" -> context.getString(R.string.margin_order_new_general_short_mask_message_1)
                    else -> ""
                }
            )
        }
        // Messages keep the order system, general, short and are joined with a delimiter string
        // taken from resources.
        return msgs.filter { it.isNotEmpty() }.joinToString(separator = context.getString(R.string.common_doublebyte_delimiter_comma))
    }
    /**
     * On the order screens listed, only handling code "2" enables dark-pool handling; any other
     * screen also accepts "1". Example: code "1" gives false on STOCK_BUY but true on an unlisted
     * screen.
     */
    fun darkPoolHandlingEnabled(orderViewType: OrderViewType): Boolean {
        return when(orderViewType) {
            OrderViewType.STOCK_BUY,
            OrderViewType.MARGIN_NEW_BUY,
            OrderViewType.MARGIN_NEW_SELL,
            OrderViewType.STOCK_SELL,
            OrderViewType.BENEFIT_CROSS,
            OrderViewType.MARGIN_CLOSE_BUY,
            OrderViewType.MARGIN_CLOSE_SELL -> {
                this.darkPoolHandlingKbn == "2";
            }
            else -> {
                this.darkPoolHandlingKbn == "1" || this.darkPoolHandlingKbn == "2";
            }
        };
    }
    /**
     * An exchange is included unless its code is exactly "0", so a null code includes that market;
     * the order TSE, NSE, FSE, SSE, JNX is fixed.
     */
    val marketList: List<TradeMarketType>
        get() {
            return listOfNotNull(
                if (this.tseListDptKbn != "0") TradeMarketType.TSE else null,
                if (this.nseListDptKbn != "0") TradeMarketType.NSE else null,
                if (this.fseLstDptKbn != "0") TradeMarketType.FSE else null,
                if (this.sseLstDptKbn != "0") TradeMarketType.SSE else null,
                if (this.jnxHandlingKbn != "0") TradeMarketType.JNX else null
            )
        }
    /**
     * Keeps only the primary market among the four exchanges, plus JNX when handled. Example:
     * primary market NSE with every code "1" gives [NSE, JNX]; with a null primary market only JNX
     * can appear.
     */
    val marketListForDayMarginOrder: List<TradeMarketType>
        get() {
            return listOfNotNull(
                if (primaryMarketType == TradeMarketType.TSE && this.tseListDptKbn != "0") TradeMarketType.TSE else null,
                if (primaryMarketType == TradeMarketType.NSE && this.nseListDptKbn != "0") TradeMarketType.NSE else null,
                if (primaryMarketType == TradeMarketType.FSE && this.fseLstDptKbn != "0") TradeMarketType.FSE else null,
                if (primaryMarketType == TradeMarketType.SSE && this.sseLstDptKbn != "0") TradeMarketType.SSE else null,
                if (this.jnxHandlingKbn != "0") TradeMarketType.JNX else null
            )
        }
    /**
     * Produces the same list as marketList, in the same order, but as a function.
     */
    fun marketListForMarginOrder(): List<TradeMarketType> {
        return listOfNotNull(
            if (this.tseListDptKbn != "0") TradeMarketType.TSE else null,
            if (this.nseListDptKbn != "0") TradeMarketType.NSE else null,
            if (this.fseLstDptKbn != "0") TradeMarketType.FSE else null,
            if (this.sseLstDptKbn != "0") TradeMarketType.SSE else null,
            if (this.jnxHandlingKbn != "0") TradeMarketType.JNX else null
        )
    }
    /**
     * Only the stock buy and indefinite margin buy types have a default settlement date; all others return
     * null.
     */
    fun getDefaultSettlementDateForTradeType(tradeType: TradeType): Date? {
        return when (tradeType) {
            TradeType.STOCK_BUY -> this.clearCrossOrderDefaultDtIpn
            TradeType.MARGIN_NEW_BUY_INDEFINITE -> this.clearCrossOrderDefaultDtTnk
            else -> null
        }
    }
    /**
     * Runs the same request as findForMarginOrder but updates this instance in place, copying the
     * market code, every new and close stop mask, and the normal and cross price limits. Every
     * other field, such as the per-market codes, keeps its earlier value, so later checks mix
     * refreshed masks with older codes.
     */
    suspend fun fetchForMarginOrder(screenId: ScreenId, stock: Stock, orderViewType: OrderViewType) {
        val tsTradeStock = gwDao.sendRequest(screenId, IQH80Request().apply {
            val account = StockBalance.loginSessionHolder.currentAccount
            this.branchCD = account?.branchCD
            this.accountCD = account?.accountCD
            this.thjcd = stock.tradeMarketType?.htsValue
            this.fcod = stock.code
            this.tradeKbn = orderViewType.tradeTypeForMarginOrder().htsValue
        }, ::IQH80Response).tradeStock
        // Each field takes the response's value as is, so a null marketCD leaves marketType null
        // afterwards.
        this.marketCD = tsTradeStock.marketCD
        this.genKinshiMsk = tsTradeStock.genKinshiMsk
        this.sysMrgNewClStopMsk = tsTradeStock.sysMrgNewClStopMsk
        this.sysMrgClStopMsk = tsTradeStock.sysMrgClStopMsk
        this.gnlMrgNewStopMsk = tsTradeStock.gnlMrgNewStopMsk
        this.gnlMrgClStopMsk = tsTradeStock.gnlMrgClStopMsk
        this.ptsMrgNewStopMsk = tsTradeStock.ptsMrgNewStopMsk
        this.ptsMrgClStopMsk = tsTradeStock.ptsMrgClStopMsk
        this.shortMrgNewStopMsk = tsTradeStock.shortMrgNewStopMsk
        this.shortMrgClStopMsk = tsTradeStock.shortMrgClStopMsk
        this.highLmtPrc = tsTradeStock.highLmtPrc
        this.lowLmtPrc = tsTradeStock.lowLmtPrc
        this.crossHighLmtPrc = tsTradeStock.crossHighLmtPrc
        this.crossLowLmtPrc = tsTradeStock.crossLowLmtPrc
    }
}
