/*
 * Maps each kind of order screen to the values the order flow needs: buy or sell side, group
 * predicates, a ScreenId, a TradeType, titles and tracking names for the confirm, complete, cancel
 * and correct steps, disclaimer string IDs and a trade event map. Each method is a `when` over the
 * constant, often combined with a second input such as isCross, OrderInput.isCrossOrder,
 * OrderInput.tradeKbn, a TradeType or an OrderExecCondType. The methods keep no state, so they can
 * be called in any order, and titles are read through the Context that is passed in. The companion
 * turns a RefundDisplayType into a close-order constant, and tradeTypeForMarginOrder turns a
 * constant into a TradeType.
 */
package jp.ne.alravel.varadero.enums

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.extensions.isDay
import jp.ne.alravel.varadero.extensions.toCloseOrderBuySellType
import jp.ne.alravel.varadero.models.OrderInput

/**
 * The eleven constants form five groups: stock (STOCK_BUY, STOCK_SELL, BENEFIT_CROSS), margin new,
 * margin close, and day-trade copies of margin new and margin close. Many `when` blocks below name
 * every constant and have no else branch, so a new constant will not compile until each of them
 * handles it. The blocks that end in else, such as isBuy, isCrossOrderSupported and isStockTrade,
 * would instead give a new constant their default result without any error.
 */
enum class OrderViewType {
    //株式買付
    STOCK_BUY,
    //株式売付
    STOCK_SELL,
    //信用新規買付
    MARGIN_NEW_BUY,
    //信用新規売付
    MARGIN_NEW_SELL,
    //信用返済売付 ＝ 一般返済売付
    MARGIN_CLOSE_BUY,
    //信用返済買付 ＝ 一般返済買付
    MARGIN_CLOSE_SELL,
    //利益確定現引
    BENEFIT_CROSS,
    //信用新規買付(日計り)
    DAY_MARGIN_NEW_BUY,
    //信用新規売付(日計り)
    DAY_MARGIN_NEW_SELL,
    //信用返済売付(日計り) ＝ 一般返済売付
    DAY_MARGIN_CLOSE_BUY,
    //信用返済買付(日計り) ＝ 一般返済買付
    DAY_MARGIN_CLOSE_SELL;

    /**
     * Six constants count as buy: the buy side of each group plus BENEFIT_CROSS.
     * eventActionsForTradeEventRecord uses this for its order_type entry, so a BENEFIT_CROSS event
     * is recorded as a buy.
     */
    fun isBuy(): Boolean {
        return when (this) {
            STOCK_BUY,
            MARGIN_NEW_BUY,
            MARGIN_CLOSE_BUY,
            BENEFIT_CROSS,
            DAY_MARGIN_NEW_BUY,
            DAY_MARGIN_CLOSE_BUY -> true
            else -> false
        }
    }

    /**
     * 売買種別(BuySellType) に変換する
     */
    fun getToOrderBuySellType(): BuySellType {
        // There is no else branch, so all eleven constants are split here. BUY gets the same six
        // constants that isBuy() returns true for, and SELL gets the other five, so this result
        // and isBuy() always agree.
        return when (this) {
            STOCK_BUY,
            MARGIN_NEW_BUY,
            MARGIN_CLOSE_BUY,
            BENEFIT_CROSS,
            DAY_MARGIN_NEW_BUY,
            DAY_MARGIN_CLOSE_BUY -> BuySellType.BUY
            STOCK_SELL,
            MARGIN_NEW_SELL,
            MARGIN_CLOSE_SELL,
            DAY_MARGIN_NEW_SELL,
            DAY_MARGIN_CLOSE_SELL -> BuySellType.SELL
        }
    }

    /**
     * 現引き/現渡しの注文画面か判定
     */
    fun isCrossOrderSupported(): Boolean {
        // True for exactly four constants: STOCK_BUY, STOCK_SELL and the two non-day margin
        // closes. These are also the only four that get a non-empty title in the CROSS branch of
        // the cancel-confirm title methods. Day closes, every new-order constant and BENEFIT_CROSS
        // return false.
        return when (this) {
            STOCK_BUY,
            STOCK_SELL,
            MARGIN_CLOSE_BUY,
            MARGIN_CLOSE_SELL -> true
            else -> false
        }
    }

    /**
     * 信用新規（日計り）のOrderViewType判定
     */
    fun isDayMarginNewTrade(): Boolean {
        // Only the two DAY_MARGIN_NEW constants match. The plain MARGIN_NEW pair is tested
        // separately by isMarginNewTrade, and the two predicates never overlap.
        return this == DAY_MARGIN_NEW_BUY || this == DAY_MARGIN_NEW_SELL
    }

    /**
     * 信用返済（日計り）のOrderViewType判定
     */
    fun isDayMarginCloseTrade(): Boolean {
        // Only the two DAY_MARGIN_CLOSE constants match, and isMarginCloseTrade never returns true
        // for them. A caller that wants every close order must check both predicates.
        return this == DAY_MARGIN_CLOSE_BUY || this == DAY_MARGIN_CLOSE_SELL
    }

    /**
     * 信用新規のOrderViewType判定
     */
    fun isMarginNewTrade(): Boolean {
        // The DAY_ variants are not included, so DAY_MARGIN_NEW_BUY returns false here even though
        // it is a margin new order.
        return this == MARGIN_NEW_BUY || this == MARGIN_NEW_SELL
    }

    /**
     * 信用返済のOrderViewType判定
     */
    fun isMarginCloseTrade(): Boolean {
        // The DAY_ variants are not included, so DAY_MARGIN_CLOSE_SELL returns false here.
        return this == MARGIN_CLOSE_BUY || this == MARGIN_CLOSE_SELL
    }

    /**
     * OrderViewType：簡略設定用かどうかの判定
     */
    fun isSimpleOrderSupported(): Boolean {
        // BENEFIT_CROSS is the only constant with no simple mode. This matches
        // orderEntryTrackingTitle and eventActionsForTradeEventRecord, which both ignore
        // isSimpleOrder for BENEFIT_CROSS.
        return this != BENEFIT_CROSS
    }

    /**
     * OrderViewType：現物系注文かどうかの判定
     */
    fun isStockTrade(): Boolean {
        // These three constants are the only ones tradeTypeForStockOrder accepts.
        // tradeTypeForMarginOrder throws for exactly these three, so this predicate tells a caller
        // which of the two methods to use.
        return when (this) {
            STOCK_BUY,
            STOCK_SELL,
            BENEFIT_CROSS -> true
            else -> false
        }
    }

    /**
     * 画面IDを決定する
     *
     * @return ScreenId
     */
    fun resolveScreenId(
        isCross: Boolean
    ): ScreenId {
        // Each constant, or pair of close constants, has a cross and a non-cross screen ID, and
        // isCross picks between them. For example, STOCK_SELL with isCross = true gives
        // ScreenId.T031, and with false gives T030. The `when` names every constant, so it never
        // throws.
        return when (this) {
            STOCK_BUY -> if (isCross) {
                ScreenId.T021
            } else {
                ScreenId.T020
            }
            STOCK_SELL -> if (isCross) {
                ScreenId.T031
            } else {
                ScreenId.T030
            }
            MARGIN_NEW_BUY -> if (isCross) {
                ScreenId.T041
            } else {
                ScreenId.T040
            }
            MARGIN_NEW_SELL -> if (isCross) {
                ScreenId.T051
            } else {
                ScreenId.T050
            }
            // The buy and sell sides of a close share one pair of IDs, so the screen ID alone does
            // not show the side. Callers get the side from getToOrderBuySellType or isBuy.
            MARGIN_CLOSE_BUY,
            MARGIN_CLOSE_SELL -> if (isCross) {
                ScreenId.T061
            } else {
                ScreenId.T060
            }
            // Day-trade new orders keep one pair per side, like the non-day new orders. Day-trade
            // closes below share one pair, like the non-day closes.
            DAY_MARGIN_NEW_BUY  -> if (isCross) {
                ScreenId.T071
            } else {
                ScreenId.T070
            }
            DAY_MARGIN_NEW_SELL  -> if (isCross) {
                ScreenId.T081
            } else {
                ScreenId.T080
            }
            DAY_MARGIN_CLOSE_BUY, DAY_MARGIN_CLOSE_SELL -> if (isCross) {
                ScreenId.T091
            } else {
                ScreenId.T090
            }
            // BENEFIT_CROSS has only one screen, so isCross is ignored and T022 is returned for
            // both values.
            BENEFIT_CROSS -> ScreenId.T022
        }
    }

    /**
     * 現物注文の取引種別を返す
     *
     * @return TradeType
     */
    fun tradeTypeForStockOrder(): TradeType {
        // BENEFIT_CROSS shares TradeType.STOCK_BUY with STOCK_BUY. Every margin constant,
        // day-trade or not, throws IllegalArgumentException, so call this only when isStockTrade()
        // is true.
        return when (this) {
            STOCK_BUY, BENEFIT_CROSS -> TradeType.STOCK_BUY
            STOCK_SELL -> TradeType.STOCK_SELL
            else -> throw IllegalArgumentException("invalid stock order")
        }
    }

    /**
     * 信用注文の取引種別を返す
     *
     * @param refundDisplayType 建玉の[RefundDisplayType]（nullの場合はOrderViewTypeから決定する）
     * @param isActual 現引/現渡（ACT）の取引種別を返す場合はtrue
     * @return TradeType
     */
    fun tradeTypeForMarginOrder(
        refundDisplayType: RefundDisplayType? = null,
        isActual: Boolean = false
    ): TradeType {
        // The branch is chosen by group: new buy, new sell, close buy and close sell, each with
        // its day-trade twin. The three stock constants reach the final else and throw
        // IllegalArgumentException. isActual is read only in the two close groups, and only when
        // refundDisplayType is not null.
        return when (this) {
            MARGIN_NEW_BUY, DAY_MARGIN_NEW_BUY -> {
                // When a RefundDisplayType is given, it alone decides the result, even against
                // this view's side. For example, MARGIN_NEW_BUY with SELL_INDEFINATE yields
                // MARGIN_NEW_SELL_INDEFINITE. Inside run, this is the RefundDisplayType. Every arm
                // yields a value, so the fallback below runs only when refundDisplayType is null.
                refundDisplayType?.run {
                    when (this) {
                        RefundDisplayType.BUY_INDEFINATE  -> TradeType.MARGIN_NEW_BUY_INDEFINITE
                        RefundDisplayType.SELL_INDEFINATE  -> TradeType.MARGIN_NEW_SELL_INDEFINITE
                        RefundDisplayType.BUY_DEFINATE -> TradeType.MARGIN_NEW_BUY_DEFINITE
                        RefundDisplayType.SELL_DEFINATE -> TradeType.MARGIN_NEW_SELL_DEFINITE
                        RefundDisplayType.BUY_DAY    -> TradeType.MARGIN_NEW_BUY_DAY
                        RefundDisplayType.SELL_DAY    -> TradeType.MARGIN_NEW_SELL_DAY
                        RefundDisplayType.BUY_SHORT  -> TradeType.MARGIN_NEW_BUY_SHORT
                        RefundDisplayType.SELL_SHORT  -> TradeType.MARGIN_NEW_SELL_SHORT
                    }
                }
                ?: kotlin.run {
                    // In this fallback `this` is again the OrderViewType, because kotlin.run has
                    // no receiver. Only the two buy constants reach it. MARGIN_NEW_BUY gives
                    // MARGIN_NEW_BUY_DEFINITE, and DAY_MARGIN_NEW_BUY gives MARGIN_NEW_BUY_DAY.
                    when (this) {
                        MARGIN_NEW_BUY -> TradeType.MARGIN_NEW_BUY_DEFINITE
                        MARGIN_NEW_SELL -> TradeType.MARGIN_NEW_SELL_DEFINITE
                        DAY_MARGIN_NEW_BUY -> TradeType.MARGIN_NEW_BUY_DAY
                        DAY_MARGIN_NEW_SELL -> TradeType.MARGIN_NEW_SELL_DAY
                        else -> TradeType.MARGIN_NEW_BUY_DEFINITE
                    }
                }
            }
            MARGIN_NEW_SELL, DAY_MARGIN_NEW_SELL -> {
                // The table is the same as in the buy branch above, so the RefundDisplayType alone
                // chooses the result. For example, MARGIN_NEW_SELL with BUY_DAY yields
                // MARGIN_NEW_BUY_DAY. Each of the eight RefundDisplayType values gives a non-null
                // type, so the fallback runs only when refundDisplayType is null.
                refundDisplayType?.run {
                    when (this) {
                        RefundDisplayType.BUY_INDEFINATE  -> TradeType.MARGIN_NEW_BUY_INDEFINITE
                        RefundDisplayType.SELL_INDEFINATE  -> TradeType.MARGIN_NEW_SELL_INDEFINITE
                        RefundDisplayType.BUY_DEFINATE -> TradeType.MARGIN_NEW_BUY_DEFINITE
                        RefundDisplayType.SELL_DEFINATE -> TradeType.MARGIN_NEW_SELL_DEFINITE
                        RefundDisplayType.BUY_DAY    -> TradeType.MARGIN_NEW_BUY_DAY
                        RefundDisplayType.SELL_DAY    -> TradeType.MARGIN_NEW_SELL_DAY
                        RefundDisplayType.BUY_SHORT  -> TradeType.MARGIN_NEW_BUY_SHORT
                        RefundDisplayType.SELL_SHORT  -> TradeType.MARGIN_NEW_SELL_SHORT
                    }
                }
                ?: kotlin.run {
                    // Runs only when refundDisplayType is null. MARGIN_NEW_SELL gives
                    // MARGIN_NEW_SELL_DEFINITE, and DAY_MARGIN_NEW_SELL gives MARGIN_NEW_SELL_DAY.
                    when (this) {
                        MARGIN_NEW_SELL -> TradeType.MARGIN_NEW_SELL_DEFINITE
                        MARGIN_NEW_BUY -> TradeType.MARGIN_NEW_BUY_DEFINITE
                        DAY_MARGIN_NEW_SELL -> TradeType.MARGIN_NEW_SELL_DAY
                        DAY_MARGIN_NEW_BUY -> TradeType.MARGIN_NEW_BUY_DAY
                        else -> TradeType.MARGIN_NEW_SELL_DEFINITE
                    }
                }
            }
            MARGIN_CLOSE_BUY,
            DAY_MARGIN_CLOSE_BUY  -> {
                // With a RefundDisplayType, isActual chooses between two tables. The ACT table
                // keeps the position's side: BUY_DEFINATE gives MARGIN_ACT_CLOSE_BUY_DEFINITE. The
                // plain table gives the opposite side: BUY_DEFINATE gives
                // MARGIN_CLOSE_SELL_DEFINITE.
                refundDisplayType?.run {
                    if (isActual) {
                        when(this) {
                            RefundDisplayType.BUY_INDEFINATE  -> TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE
                            RefundDisplayType.SELL_INDEFINATE  -> TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE
                            RefundDisplayType.BUY_DEFINATE -> TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE
                            RefundDisplayType.SELL_DEFINATE -> TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE
                            RefundDisplayType.BUY_DAY    -> TradeType.MARGIN_ACT_CLOSE_BUY_DAY
                            RefundDisplayType.SELL_DAY    -> TradeType.MARGIN_ACT_CLOSE_SELL_DAY
                            // There is no ACT trade type for BUY_SHORT, so isActual = true with
                            // BUY_SHORT throws IllegalArgumentException. Callers must not ask
                            // for it.
                            RefundDisplayType.BUY_SHORT  -> throw IllegalArgumentException("Invalid RefundDisplayType")
                            RefundDisplayType.SELL_SHORT  -> TradeType.MARGIN_ACT_CLOSE_SELL_SHORT
                        }
                    } else {
                        // Each plain close takes the side opposite to the position. For example,
                        // SELL_SHORT gives MARGIN_CLOSE_BUY_SHORT and BUY_DAY gives
                        // MARGIN_CLOSE_SELL_DAY. No arm here throws, so a short position can
                        // always be closed through this path.
                        when (this) {
                            RefundDisplayType.BUY_INDEFINATE  -> TradeType.MARGIN_CLOSE_SELL_INDEFINITE
                            RefundDisplayType.SELL_INDEFINATE  -> TradeType.MARGIN_CLOSE_BUY_INDEFINITE
                            RefundDisplayType.BUY_DEFINATE -> TradeType.MARGIN_CLOSE_SELL_DEFINITE
                            RefundDisplayType.SELL_DEFINATE -> TradeType.MARGIN_CLOSE_BUY_DEFINITE
                            RefundDisplayType.BUY_DAY    -> TradeType.MARGIN_CLOSE_SELL_DAY
                            RefundDisplayType.SELL_DAY    -> TradeType.MARGIN_CLOSE_BUY_DAY
                            RefundDisplayType.BUY_SHORT  -> TradeType.MARGIN_CLOSE_SELL_SHORT
                            RefundDisplayType.SELL_SHORT  -> TradeType.MARGIN_CLOSE_BUY_SHORT
                        }
                    }
                }
                ?: kotlin.run {
                    // Runs only when refundDisplayType is null, and isActual is then ignored, so
                    // no ACT type is ever returned from here. The result keeps the view's own
                    // side: MARGIN_CLOSE_BUY gives MARGIN_CLOSE_BUY_DEFINITE, and
                    // DAY_MARGIN_CLOSE_BUY gives MARGIN_CLOSE_BUY_DAY.
                    when (this) {
                        MARGIN_CLOSE_BUY  -> TradeType.MARGIN_CLOSE_BUY_DEFINITE
                        MARGIN_CLOSE_SELL -> TradeType.MARGIN_CLOSE_SELL_DEFINITE
                        DAY_MARGIN_CLOSE_BUY -> TradeType.MARGIN_CLOSE_BUY_DAY
                        DAY_MARGIN_CLOSE_SELL -> TradeType.MARGIN_CLOSE_SELL_DAY
                        else -> TradeType.MARGIN_CLOSE_BUY_DEFINITE
                    }
                }
            }
            MARGIN_CLOSE_SELL,
            DAY_MARGIN_CLOSE_SELL   -> {
                // Both tables are the same as in the close-buy branch, so with a RefundDisplayType
                // the view's side has no effect. For example, MARGIN_CLOSE_SELL and
                // MARGIN_CLOSE_BUY with BUY_DAY and isActual = false both give
                // MARGIN_CLOSE_SELL_DAY.
                refundDisplayType?.run {
                    if (isActual) {
                        when(this) {
                            RefundDisplayType.BUY_INDEFINATE  -> TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE
                            RefundDisplayType.SELL_INDEFINATE  -> TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE
                            RefundDisplayType.BUY_DEFINATE -> TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE
                            RefundDisplayType.SELL_DEFINATE -> TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE
                            RefundDisplayType.BUY_DAY    -> TradeType.MARGIN_ACT_CLOSE_BUY_DAY
                            RefundDisplayType.SELL_DAY    -> TradeType.MARGIN_ACT_CLOSE_SELL_DAY
                            // Same rule as the buy-side close branch: isActual with BUY_SHORT
                            // throws instead of returning a type.
                            RefundDisplayType.BUY_SHORT  -> throw IllegalArgumentException("Invalid RefundDisplayType")
                            RefundDisplayType.SELL_SHORT  -> TradeType.MARGIN_ACT_CLOSE_SELL_SHORT
                        }
                    } else {
                        // The plain table flips the side here too: SELL_DEFINATE gives
                        // MARGIN_CLOSE_BUY_DEFINITE.
                        when (this) {
                            RefundDisplayType.BUY_INDEFINATE  -> TradeType.MARGIN_CLOSE_SELL_INDEFINITE
                            RefundDisplayType.SELL_INDEFINATE  -> TradeType.MARGIN_CLOSE_BUY_INDEFINITE
                            RefundDisplayType.BUY_DEFINATE -> TradeType.MARGIN_CLOSE_SELL_DEFINITE
                            RefundDisplayType.SELL_DEFINATE -> TradeType.MARGIN_CLOSE_BUY_DEFINITE
                            RefundDisplayType.BUY_DAY    -> TradeType.MARGIN_CLOSE_SELL_DAY
                            RefundDisplayType.SELL_DAY    -> TradeType.MARGIN_CLOSE_BUY_DAY
                            RefundDisplayType.BUY_SHORT  -> TradeType.MARGIN_CLOSE_SELL_SHORT
                            RefundDisplayType.SELL_SHORT  -> TradeType.MARGIN_CLOSE_BUY_SHORT
                        }
                    }
                }
                ?: kotlin.run {
                    // Runs only when refundDisplayType is null, with isActual ignored.
                    // MARGIN_CLOSE_SELL gives MARGIN_CLOSE_SELL_DEFINITE, and
                    // DAY_MARGIN_CLOSE_SELL gives MARGIN_CLOSE_SELL_DAY.
                    when (this) {
                        MARGIN_CLOSE_SELL -> TradeType.MARGIN_CLOSE_SELL_DEFINITE
                        DAY_MARGIN_CLOSE_BUY -> TradeType.MARGIN_CLOSE_BUY_DAY
                        DAY_MARGIN_CLOSE_SELL -> TradeType.MARGIN_CLOSE_SELL_DAY
                        else -> TradeType.MARGIN_CLOSE_SELL_DEFINITE
                    }
                }
            }
            else -> throw IllegalArgumentException("invalid margin order")
        }
    }

    /**
     * 注文確認（確認）画面の画面タイトル定義を行う。
     *
     * @return 画面タイトル
     */
    fun orderConfirmNavigationTitle(
        context: Context,
        orderInput: OrderInput
    ): String = when (this) {
        // Picks the confirm-screen title. STOCK_SELL and the two non-day closes read
        // orderInput.isCrossOrder. All four closes also read orderInput.tradeKbn through
        // isActualTrade, and a null tradeKbn counts as not actual. The new-order constants and
        // BENEFIT_CROSS ignore orderInput.
        OrderViewType.STOCK_BUY -> context.getString(R.string.title_modal_stock_order_buy_confirm)
        OrderViewType.STOCK_SELL -> context.getString(
            when (orderInput.isCrossOrder) {
                true -> R.string.title_modal_stock_order_sell_confirm_cross
                false -> R.string.title_modal_stock_order_sell_confirm
            }
        )
        OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.title_modal_margin_order_new_buy_confirm)
        OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.title_modal_margin_order_new_sell_confirm)
        OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.title_modal_day_margin_order_new_buy_confirm)
        OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.title_modal_day_margin_order_new_sell_confirm)
        // The cross check comes first. A cross close order gets the shared cross title whatever
        // tradeKbn holds. Otherwise an actual-trade tradeKbn selects the actual_close_sell title
        // for this buy-side view, and any other value selects close_buy.
        OrderViewType.MARGIN_CLOSE_BUY -> when(orderInput.isCrossOrder) {
            true -> context.getString(R.string.title_modal_margin_order_close_confirm_cross)
            false -> {
                // tradeKbn may be null. In that case ?: yields false, so the plain close title is
                // shown, not the actual one.
                val isActualTrade = orderInput.tradeKbn?.run {
                    this.isActualTrade
                } ?: false
                context.getString(
                    when(isActualTrade) {
                        true -> R.string.title_modal_margin_order_actual_close_sell_confirm
                        false -> R.string.title_modal_margin_order_close_buy_confirm
                    }
                )
            }
        }
        // This is the sell side of the case above. An actual trade selects the actual_close_buy
        // title, and otherwise close_sell is used. A cross order still wins over tradeKbn.
        OrderViewType.MARGIN_CLOSE_SELL -> when(orderInput.isCrossOrder) {
            true -> context.getString(R.string.title_modal_margin_order_close_confirm_cross)
            false -> {
                val isActualTrade = orderInput.tradeKbn?.run {
                    this.isActualTrade
                } ?: false
                context.getString(
                    when(isActualTrade) {
                        true -> R.string.title_modal_margin_order_actual_close_buy_confirm
                        false -> R.string.title_modal_margin_order_close_sell_confirm
                    }
                )
            }
        }
        // Day closes have no cross title, so isCrossOrder is never read and only tradeKbn picks
        // the title.
        OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
            val isActualTrade = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when(isActualTrade) {
                    true -> R.string.title_modal_day_margin_order_actual_close_sell_confirm
                    false -> R.string.title_modal_day_margin_order_close_buy_confirm
                }
            )
        }
        // Day close sell: an actual tradeKbn gives the day actual_close_buy title, and a null or
        // other tradeKbn gives the day close_sell title.
        OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
            val isActualTrade = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when(isActualTrade) {
                    true -> R.string.title_modal_day_margin_order_actual_close_buy_confirm
                    false -> R.string.title_modal_day_margin_order_close_sell_confirm
                }
            )
        }
        // One fixed title, whatever orderInput holds.
        OrderViewType.BENEFIT_CROSS -> context.getString(R.string.title_modal_stock_order_benefit_cross_confirm)
    }

    /**
     * 注文確認（確認）画面のTracking画面名をセットする
     *
     * @param context
     * @param orderInput ... 注文Input
     * @return Tracking画面名
     */
    fun orderConfirmTrackingTitle(
        context: Context,
        orderInput: OrderInput
    ): String = when (this) {
        // The branches match orderConfirmNavigationTitle case for case, using tracking_title_
        // resources in place of title_modal_ ones. A change to one usually needs the same change
        // in the other, or the screen and its tracking name will disagree.
        OrderViewType.STOCK_BUY -> context.getString(R.string.tracking_title_stock_order_buy_confirm)
        OrderViewType.STOCK_SELL -> context.getString(
            when (orderInput.isCrossOrder) {
                true -> R.string.tracking_title_stock_order_sell_confirm_cross
                false -> R.string.tracking_title_stock_order_sell_confirm
            }
        )
        OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_margin_order_new_buy_confirm)
        OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_margin_order_new_sell_confirm)
        OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_day_margin_order_new_buy_confirm)
        OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_day_margin_order_new_sell_confirm)
        // Cross first, then tradeKbn with null counted as not actual, the same as the navigation
        // title for this constant.
        OrderViewType.MARGIN_CLOSE_BUY -> {
            when (orderInput.isCrossOrder) {
                true -> context.getString(R.string.tracking_title_margin_order_close_confirm_cross)
                false -> {
                    val isActualTrade = orderInput.tradeKbn?.run {
                        this.isActualTrade
                    } ?: false
                    context.getString(
                        when(isActualTrade) {
                            true -> R.string.tracking_title_margin_order_actual_close_sell_confirm
                            false -> R.string.tracking_title_margin_order_close_buy_confirm
                        }
                    )
                }
            }
        }
        // Sell-side close: cross gives the shared cross tracking name, an actual trade gives
        // actual_close_buy, and any other case gives close_sell.
        OrderViewType.MARGIN_CLOSE_SELL -> {
            when (orderInput.isCrossOrder) {
                true -> context.getString(R.string.tracking_title_margin_order_close_confirm_cross)
                false -> {
                    val isActualTrade = orderInput.tradeKbn?.run {
                        this.isActualTrade
                    } ?: false
                    context.getString(
                        when(isActualTrade) {
                            true -> R.string.tracking_title_margin_order_actual_close_buy_confirm
                            false -> R.string.tracking_title_margin_order_close_sell_confirm
                        }
                    )
                }
            }
        }
        // Day close buy ignores isCrossOrder. Only tradeKbn chooses between the actual and plain
        // tracking names.
        OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
            val isActualTrade = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when(isActualTrade) {
                    true -> R.string.tracking_title_day_margin_order_actual_close_sell_confirm
                    false -> R.string.tracking_title_day_margin_order_close_buy_confirm
                }
            )
        }
        // Day close sell chooses by tradeKbn alone, the same way as its navigation title.
        OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
            val isActualTrade = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when(isActualTrade) {
                    true -> R.string.tracking_title_day_margin_order_actual_close_buy_confirm
                    false -> R.string.tracking_title_day_margin_order_close_sell_confirm
                }
            )
        }
        // A fixed tracking name, with orderInput unused.
        OrderViewType.BENEFIT_CROSS -> context.getString(R.string.tracking_title_stock_order_benefit_cross_confirm)
    }

    /**
     * 注文確認（完了）画面の画面タイトル定義を行う
     *
     * @return 画面タイトル
     */
    fun orderCompleteTypeText(
        context: Context,
        orderInput: OrderInput
    ): String = when (this) {
        // Picks the complete-screen title. It uses the same cross-then-actual rules as
        // orderConfirmNavigationTitle, but with _complete resources. The constants are listed in a
        // different order, but every one is still covered.
        OrderViewType.STOCK_BUY -> context.getString(R.string.title_modal_stock_order_buy_complete)
        OrderViewType.STOCK_SELL -> context.getString(
            when (orderInput.isCrossOrder) {
                true -> R.string.title_modal_stock_order_sell_complete_cross
                false -> R.string.title_modal_stock_order_sell_complete
            }
        )
        OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.title_modal_margin_order_new_buy_complete)
        OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.title_modal_margin_order_new_sell_complete)
        // A cross order ends here with the shared cross complete title. Otherwise tradeKbn is
        // checked, with null counted as not actual.
        OrderViewType.MARGIN_CLOSE_BUY -> {
            when (orderInput.isCrossOrder) {
                true -> context.getString(R.string.title_modal_margin_order_close_complete_cross)
                false -> {
                    // tradeKbn is nullable, so a null value leaves isActual false and the plain
                    // close_buy complete title is used.
                    val isActual = orderInput.tradeKbn?.run {
                        this.isActualTrade
                    } ?: false
                    context.getString(
                        when (isActual) {
                            true -> R.string.title_modal_margin_order_actual_close_sell_complete
                            false -> R.string.title_modal_margin_order_close_buy_complete
                        }
                    )
                }
            }
        }
        // Sell-side close: cross gives the shared cross title, an actual trade gives
        // actual_close_buy, and any other case gives close_sell.
        OrderViewType.MARGIN_CLOSE_SELL -> {
            when (orderInput.isCrossOrder) {
                true -> context.getString(R.string.title_modal_margin_order_close_complete_cross)
                false -> {
                    val isActual = orderInput.tradeKbn?.run {
                        this.isActualTrade
                    } ?: false
                    context.getString(
                        when (isActual) {
                            true -> R.string.title_modal_margin_order_actual_close_buy_complete
                            false -> R.string.title_modal_margin_order_close_sell_complete
                        }
                    )
                }
            }
        }
        // Day-trade new orders read nothing from orderInput.
        OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.title_modal_day_margin_order_new_buy_complete)
        OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.title_modal_day_margin_order_new_sell_complete)
        // Day closes skip the cross check and choose only by tradeKbn.
        OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
            val isActual = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when (isActual) {
                    true -> R.string.title_modal_day_margin_order_actual_close_sell_complete
                    false -> R.string.title_modal_day_margin_order_close_buy_complete
                }
            )
        }
        OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
            val isActual = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when (isActual) {
                    true -> R.string.title_modal_day_margin_order_actual_close_buy_complete
                    false -> R.string.title_modal_day_margin_order_close_sell_complete
                }
            )
        }
        // A fixed complete title for BENEFIT_CROSS.
        OrderViewType.BENEFIT_CROSS -> context.getString(R.string.title_modal_stock_order_benefit_cross_complete)
    }

    /**
     * 注文確認（完了）画面のTracking画面名をセットする
     *
     * @param context
     * @param orderInput ... 注文Input
     * @return Tracking画面名
     */
    fun orderCompleteTypeTrackingTitle(
        context: Context,
        orderInput: OrderInput
    ): String = when (this) {
        // The tracking twin of orderCompleteTypeText. Each constant reads the same inputs and
        // chooses in the same order, with tracking_title_ resources.
        OrderViewType.STOCK_BUY -> context.getString(R.string.tracking_title_stock_order_buy_complete)
        OrderViewType.STOCK_SELL -> context.getString(
            when (orderInput.isCrossOrder) {
                true -> R.string.tracking_title_stock_order_sell_complete_cross
                false -> R.string.tracking_title_stock_order_sell_complete
            }
        )
        OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_margin_order_new_buy_complete)
        OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_margin_order_new_sell_complete)
        // Cross first, then actual trade, then the plain close_buy tracking name.
        OrderViewType.MARGIN_CLOSE_BUY -> {
            when (orderInput.isCrossOrder) {
                true -> context.getString(R.string.tracking_title_margin_order_close_complete_cross)
                false -> {
                    val isActualTrade = orderInput.tradeKbn?.run {
                        this.isActualTrade
                    } ?: false
                    context.getString(
                        when(isActualTrade) {
                            true -> R.string.tracking_title_margin_order_actual_close_sell_complete
                            false -> R.string.tracking_title_margin_order_close_buy_complete
                        }
                    )
                }
            }
        }
        // The same choice as the other close branches, written as an if/else instead of a when on
        // the Boolean.
        OrderViewType.MARGIN_CLOSE_SELL -> {
            when (orderInput.isCrossOrder) {
                true -> context.getString(R.string.tracking_title_margin_order_close_complete_cross)
                false -> {
                    val isActualTrade = orderInput.tradeKbn?.run {
                        this.isActualTrade
                    } ?: false
                    // A true value gives the actual_close_buy name, and false, including a null
                    // tradeKbn, gives close_sell.
                    if (isActualTrade) {
                        context.getString(R.string.tracking_title_margin_order_actual_close_buy_complete)
                    } else {
                        context.getString(R.string.tracking_title_margin_order_close_sell_complete)
                    }
                }
            }
        }
        OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_day_margin_order_new_buy_complete)
        OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_day_margin_order_new_sell_complete)
        // Day close: only tradeKbn decides, and isCrossOrder is not read.
        OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
            val isActualTrade = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when(isActualTrade) {
                    true -> R.string.tracking_title_day_margin_order_actual_close_sell_complete
                    false -> R.string.tracking_title_day_margin_order_close_buy_complete
                }
            )
        }
        OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
            val isActualTrade = orderInput.tradeKbn?.run {
                this.isActualTrade
            } ?: false
            context.getString(
                when(isActualTrade) {
                    true -> R.string.tracking_title_day_margin_order_actual_close_buy_complete
                    false -> R.string.tracking_title_day_margin_order_close_sell_complete
                }
            )
        }
        // A fixed tracking name for BENEFIT_CROSS.
        OrderViewType.BENEFIT_CROSS -> context.getString(R.string.tracking_title_stock_order_benefit_cross_complete)
    }

    /**
     * 注文取消（確認）画面の画面タイトル定義を行う。
     *
     * @param context
     * @param tradeType  ... 取引種別
     * @param execCondType  ... 執行条件種別
     * @return 画面タイトル
     */
    fun orderCancelConfirmNavigationTitle(
        context: Context,
        tradeType: TradeType,
        execCondType: OrderExecCondType
    ): String = when (execCondType) {
        // This branches on execCondType before the view type. Under CROSS, STOCK_BUY shows
        // the benefit-cross title, the same one used under CROSS_RESERVATION. View types with no
        // cross title get an empty string.
        OrderExecCondType.CROSS -> {
            // Only the four constants for which isCrossOrderSupported() is true have a title here.
            // For STOCK_SELL and the two non-day closes, this CROSS title is the only one that
            // does not depend on tradeType.
            when (this) {
                OrderViewType.STOCK_BUY -> context.getString(R.string.title_modal_stock_order_buy_cancel_confirm_benefit_cross)
                OrderViewType.STOCK_SELL -> context.getString(R.string.title_modal_stock_order_sell_cancel_confirm_cross)
                OrderViewType.MARGIN_CLOSE_BUY -> context.getString(R.string.title_modal_margin_order_close_buy_cancel_confirm_cross)
                OrderViewType.MARGIN_CLOSE_SELL -> context.getString(R.string.title_modal_margin_order_close_sell_cancel_confirm_cross)
                else -> ""
            }
        }
        // Under CROSS_RESERVATION only STOCK_BUY has a title. STOCK_SELL and the closes, which
        // have one under CROSS, return an empty string here.
        OrderExecCondType.CROSS_RESERVATION -> {
            when (this) {
                OrderViewType.STOCK_BUY -> context.getString(R.string.title_modal_stock_order_buy_cancel_confirm_benefit_cross)
                else -> ""
            }
        }
        else -> {
            // Any other exec condition reaches this branch. Here tradeType, which cannot be null
            // unlike OrderInput.tradeKbn, decides between the actual and plain titles for the four
            // close constants. Stock and new-order constants ignore tradeType.
            when (this) {
                OrderViewType.STOCK_BUY -> context.getString(R.string.title_modal_stock_order_buy_cancel_confirm)
                OrderViewType.STOCK_SELL -> context.getString(R.string.title_modal_stock_order_sell_cancel_confirm)
                OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.title_modal_margin_order_new_buy_cancel_confirm)
                OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.title_modal_margin_order_new_sell_cancel_confirm)
                OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.title_modal_day_margin_order_new_buy_cancel_confirm)
                OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.title_modal_day_margin_order_new_sell_cancel_confirm)
                OrderViewType.MARGIN_CLOSE_BUY -> {
                    // run only reads isActualTrade off tradeType. A true value selects the
                    // actual_close_sell title for this buy-side close view.
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.title_modal_margin_order_actual_close_sell_cancel_confirm)
                    } else {
                        context.getString(R.string.title_modal_margin_order_close_buy_cancel_confirm)
                    }
                }
                // Sell-side close: an actual tradeType gives the actual_close_buy title, and any
                // other type gives close_sell.
                OrderViewType.MARGIN_CLOSE_SELL -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.title_modal_margin_order_actual_close_buy_cancel_confirm)
                    } else {
                        context.getString(R.string.title_modal_margin_order_close_sell_cancel_confirm)
                    }
                }
                // When the trade is actual, the day close reuses the same non-day
                // actual_close_sell title as MARGIN_CLOSE_BUY. Only the plain case has a title of
                // its own for day trades.
                OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.title_modal_margin_order_actual_close_sell_cancel_confirm)
                    } else {
                        context.getString(R.string.title_modal_day_margin_order_close_buy_cancel_confirm)
                    }
                }
                // Day close sell likewise shares the non-day actual_close_buy title and has its
                // own title only when the trade is not actual.
                OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.title_modal_margin_order_actual_close_buy_cancel_confirm)
                    } else {
                        context.getString(R.string.title_modal_day_margin_order_close_sell_cancel_confirm)
                    }
                }
                // Under CROSS and CROSS_RESERVATION, BENEFIT_CROSS falls into the else arms too.
                // So this method returns an empty string for BENEFIT_CROSS under every exec
                // condition.
                OrderViewType.BENEFIT_CROSS -> ""
            }
        }
    }

    /**
     * 注文取消（確認）画面のTraking画面名を定義する。
     *
     * @param context
     * @param tradeType  ... 取引種別
     * @param execCondType  ... 執行条件種別
     * @return Tracking画面名
     */
    fun orderCancelConfirmTrackingTitle(
        context: Context,
        tradeType: TradeType,
        execCondType: OrderExecCondType
    ): String = when (execCondType) {
        // The tracking twin of orderCancelConfirmNavigationTitle: exec condition first, then the
        // constant. The same four constants are non-empty under CROSS, and only STOCK_BUY is
        // non-empty under CROSS_RESERVATION.
        OrderExecCondType.CROSS -> {
            when (this) {
                OrderViewType.STOCK_BUY -> context.getString(R.string.tracking_title_stock_order_buy_cancel_confirm_benefit_cross)
                OrderViewType.STOCK_SELL -> context.getString(R.string.tracking_title_stock_order_sell_cancel_confirm_cross)
                OrderViewType.MARGIN_CLOSE_BUY -> context.getString(R.string.tracking_title_margin_order_close_buy_cancel_confirm_cross)
                OrderViewType.MARGIN_CLOSE_SELL -> context.getString(R.string.tracking_title_margin_order_close_sell_cancel_confirm_cross)
                else -> ""
            }
        }
        // Only STOCK_BUY gets a tracking name under CROSS_RESERVATION, and it is the same
        // benefit-cross name used under CROSS.
        OrderExecCondType.CROSS_RESERVATION -> {
            when (this) {
                OrderViewType.STOCK_BUY -> context.getString(R.string.tracking_title_stock_order_buy_cancel_confirm_benefit_cross)
                else -> ""
            }
        }
        else -> {
            // Outside the cross conditions, the stock and new-order constants map directly, and
            // the closes choose by tradeType.isActualTrade.
            when (this) {
                OrderViewType.STOCK_BUY -> context.getString(R.string.tracking_title_stock_order_buy_cancel_confirm)
                OrderViewType.STOCK_SELL -> context.getString(R.string.tracking_title_stock_order_sell_cancel_confirm)
                OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_margin_order_new_buy_cancel_confirm)
                OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_margin_order_new_sell_cancel_confirm)
                OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_day_margin_order_new_buy_cancel_confirm)
                OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_day_margin_order_new_sell_cancel_confirm)
                OrderViewType.MARGIN_CLOSE_BUY -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.tracking_title_margin_order_actual_close_sell_cancel_confirm)
                    } else {
                        context.getString(R.string.tracking_title_margin_order_close_buy_cancel_confirm)
                    }
                }
                OrderViewType.MARGIN_CLOSE_SELL -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.tracking_title_margin_order_actual_close_buy_cancel_confirm)
                    } else {
                        context.getString(R.string.tracking_title_margin_order_close_sell_cancel_confirm)
                    }
                }
                // As in the navigation title, an actual day close shares the non-day actual
                // tracking name.
                OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.tracking_title_margin_order_actual_close_sell_cancel_confirm)
                    } else {
                        context.getString(R.string.tracking_title_day_margin_order_close_buy_cancel_confirm)
                    }
                }
                OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
                    val isActual = tradeType.run {
                        this.isActualTrade
                    }
                    if (isActual) {
                        context.getString(R.string.tracking_title_margin_order_actual_close_buy_cancel_confirm)
                    } else {
                        context.getString(R.string.tracking_title_day_margin_order_close_sell_cancel_confirm)
                    }
                }
                // An empty tracking name for BENEFIT_CROSS under every exec condition.
                OrderViewType.BENEFIT_CROSS -> ""
            }
        }
    }

    /**
     * 注文取消（完了）画面の画面タイトル定義を行う。
     *
     * @param context
     * @param tradeType ... 取引種別
     * @param isBenefitCrossOrder ... 利益確定現引であるかどうかを判断する
     * @return 画面タイトル
     */
    fun orderCancelCompleteNavigationTitle(
        context: Context,
        tradeType: TradeType,
        isBenefitCrossOrder: Boolean
    ): String = when (this) {
        // A single Boolean replaces the exec-condition switch here. For STOCK_BUY, a true value
        // selects the benefit-cross cancel title. For STOCK_SELL, a true value selects the _cross
        // title.
        OrderViewType.STOCK_BUY -> context.getString(
            when (isBenefitCrossOrder) {
                true -> R.string.title_modal_stock_order_buy_cancel_complete_benefit_cross
                false -> R.string.title_modal_stock_order_buy_cancel_complete
            }
        )
        OrderViewType.STOCK_SELL -> context.getString(
            when (isBenefitCrossOrder) {
                true -> R.string.title_modal_stock_order_sell_cancel_complete_cross
                false -> R.string.title_modal_stock_order_sell_cancel_complete
            }
        )
        OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.title_modal_margin_order_new_buy_cancel_complete)
        OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.title_modal_margin_order_new_sell_cancel_complete)
        OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.title_modal_day_margin_order_new_buy_cancel_complete)
        OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.title_modal_day_margin_order_new_sell_cancel_complete)
        // The order of the checks matters: an actual trade comes before isBenefitCrossOrder. For
        // example, MARGIN_CLOSE_BUY with an actual tradeType and isBenefitCrossOrder = true gives
        // the actual_close_sell title, not the cross title.
        OrderViewType.MARGIN_CLOSE_BUY -> {
            val isActual = tradeType.run {
                this.isActualTrade
            }
            when {
                isActual -> context.getString(R.string.title_modal_margin_order_actual_close_sell_cancel_complete)
                isBenefitCrossOrder -> context.getString(R.string.title_modal_margin_order_close_cancel_complete_cross)
                else -> context.getString(R.string.title_modal_margin_order_close_buy_cancel_complete)
            }
        }
        // Sell side: actual gives actual_close_buy, otherwise the flag gives the shared cross
        // title, and otherwise close_sell.
        OrderViewType.MARGIN_CLOSE_SELL -> {
            val isActual = tradeType.run {
                this.isActualTrade
            }
            when {
                isActual -> context.getString(R.string.title_modal_margin_order_actual_close_buy_cancel_complete)
                isBenefitCrossOrder -> context.getString(R.string.title_modal_margin_order_close_cancel_complete_cross)
                else -> context.getString(R.string.title_modal_margin_order_close_sell_cancel_complete)
            }
        }
        // Day closes never read isBenefitCrossOrder. An actual trade gives the shared non-day
        // actual title, and any other trade gives the day close_buy title.
        OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
            val isActual = tradeType.run {
                this.isActualTrade
            }
            when {
                isActual -> context.getString(R.string.title_modal_margin_order_actual_close_sell_cancel_complete)
                else -> context.getString(R.string.title_modal_day_margin_order_close_buy_cancel_complete)
            }
        }
        // Day close sell: an actual trade gives the non-day actual_close_buy title, and otherwise
        // the day close_sell title.
        OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
            val isActual = tradeType.run {
                this.isActualTrade
            }
            when {
                isActual -> context.getString(R.string.title_modal_margin_order_actual_close_buy_cancel_complete)
                else -> context.getString(R.string.title_modal_day_margin_order_close_sell_cancel_complete)
            }
        }
        // An empty title for BENEFIT_CROSS, whatever the two other arguments are.
        OrderViewType.BENEFIT_CROSS -> ""
    }

    /**
     * 注文取消（完了）画面のTracking画面名をセットする
     *
     * @param context
     * @param tradeType   取引種別
     * @param isCross 現引き
     * @return Tracking画面名
     */
    fun orderCancelCompleteTrackingTitle(
        context: Context,
        tradeType: TradeType,
        isCross: Boolean
    ): String = when (this) {
        // The tracking twin of orderCancelCompleteNavigationTitle. isCross plays the role of
        // isBenefitCrossOrder, and STOCK_BUY with isCross = true gets the benefit-cross tracking
        // name.
        OrderViewType.STOCK_BUY -> context.getString(
            when (isCross) {
                true -> R.string.tracking_title_stock_order_buy_cancel_complete_benefit_cross
                false -> R.string.tracking_title_stock_order_buy_cancel_complete
            }
        )
        OrderViewType.STOCK_SELL -> context.getString(
            when (isCross) {
                true -> R.string.tracking_title_stock_order_sell_cancel_complete_cross
                false -> R.string.tracking_title_stock_order_sell_cancel_complete
            }
        )
        OrderViewType.MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_margin_order_new_buy_cancel_complete)
        OrderViewType.MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_margin_order_new_sell_cancel_complete)
        OrderViewType.DAY_MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_day_margin_order_new_buy_cancel_complete)
        OrderViewType.DAY_MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_day_margin_order_new_sell_cancel_complete)
        OrderViewType.MARGIN_CLOSE_BUY -> {
            when {
                // The actual-trade test is written inline as the first when condition. It is still
                // checked before isCross, so an actual trade overrides isCross.
                tradeType.run {
                    this.isActualTrade
                } -> context.getString(R.string.tracking_title_margin_order_actual_close_sell_cancel_complete)
                isCross -> context.getString(R.string.tracking_title_margin_order_close_cancel_complete_cross)
                else -> context.getString(R.string.tracking_title_margin_order_close_buy_cancel_complete)
            }
        }
        // Sell side: actual gives actual_close_buy, otherwise isCross gives the cross name, and
        // otherwise close_sell.
        OrderViewType.MARGIN_CLOSE_SELL -> {
            when {
                tradeType.run {
                    this.isActualTrade
                } -> context.getString(R.string.tracking_title_margin_order_actual_close_buy_cancel_complete)
                isCross -> context.getString(R.string.tracking_title_margin_order_close_cancel_complete_cross)
                else -> context.getString(R.string.tracking_title_margin_order_close_sell_cancel_complete)
            }
        }
        // Day close buy ignores isCross and chooses only by tradeType.isActualTrade.
        OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
            when {
                tradeType.run {
                    this.isActualTrade
                } -> context.getString(R.string.tracking_title_margin_order_actual_close_sell_cancel_complete)
                else -> context.getString(R.string.tracking_title_day_margin_order_close_buy_cancel_complete)
            }

        }
        // Day close sell: an actual trade gives the shared non-day actual name, and any other
        // trade gives the day close_sell name.
        OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
            when {
                tradeType.run {
                    this.isActualTrade
                }-> context.getString(R.string.tracking_title_margin_order_actual_close_buy_cancel_complete)
                else -> context.getString(R.string.tracking_title_day_margin_order_close_sell_cancel_complete)
            }
        }
        // An empty tracking name for BENEFIT_CROSS.
        OrderViewType.BENEFIT_CROSS -> ""
    }

    /**
     * 注文訂正（完了）画面の画面タイトル定義を行う。
     *
     * @return 画面タイトル
     */
    fun orderCorrectCompleteNavigationTitle(
        context: Context
    ): String {
        // Correction titles need only the Context. No cross or actual variant exists, so each
        // constant maps to one resource, and BENEFIT_CROSS maps to an empty string.
        return when (this) {
            STOCK_BUY -> context.getString(R.string.title_modal_stock_order_buy_correct_complete)
            STOCK_SELL -> context.getString(R.string.title_modal_stock_order_sell_correct_complete)
            MARGIN_NEW_BUY -> context.getString(R.string.title_modal_margin_order_new_buy_correct_complete)
            MARGIN_NEW_SELL -> context.getString(R.string.title_modal_margin_order_new_sell_correct_complete)
            DAY_MARGIN_NEW_BUY -> context.getString(R.string.title_modal_day_margin_order_new_buy_correct_complete)
            DAY_MARGIN_NEW_SELL -> context.getString(R.string.title_modal_day_margin_order_new_sell_correct_complete)
            MARGIN_CLOSE_BUY -> context.getString(R.string.title_modal_margin_order_close_buy_correct_complete)
            MARGIN_CLOSE_SELL -> context.getString(R.string.title_modal_margin_order_close_sell_correct_complete)
            DAY_MARGIN_CLOSE_BUY -> context.getString(R.string.title_modal_day_margin_order_close_buy_correct_complete)
            DAY_MARGIN_CLOSE_SELL -> context.getString(R.string.title_modal_day_margin_order_close_sell_correct_complete)
            BENEFIT_CROSS -> ""
        }
    }

    /**
     * 注文訂正（完了）画面のTracking画面名をセットする
     *
     * @return Tracking画面名
     */
    fun orderCorrectCompleteTrackingTitle(context: Context): String {
        // The tracking twin of orderCorrectCompleteNavigationTitle, with the same one-to-one
        // mapping and an empty string for BENEFIT_CROSS.
        return when (this) {
            STOCK_BUY -> context.getString(R.string.tracking_title_stock_order_buy_correct_complete)
            STOCK_SELL -> context.getString(R.string.tracking_title_stock_order_sell_correct_complete)
            MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_margin_order_new_buy_correct_complete)
            MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_margin_order_new_sell_correct_complete)
            DAY_MARGIN_NEW_BUY -> context.getString(R.string.tracking_title_day_margin_order_new_buy_correct_complete)
            DAY_MARGIN_NEW_SELL -> context.getString(R.string.tracking_title_day_margin_order_new_sell_correct_complete)
            MARGIN_CLOSE_BUY -> context.getString(R.string.tracking_title_margin_order_close_buy_correct_complete)
            MARGIN_CLOSE_SELL -> context.getString(R.string.tracking_title_margin_order_close_sell_correct_complete)
            DAY_MARGIN_CLOSE_BUY -> context.getString(R.string.tracking_title_day_margin_order_close_buy_correct_complete)
            DAY_MARGIN_CLOSE_SELL -> context.getString(R.string.tracking_title_day_margin_order_close_sell_correct_complete)
            BENEFIT_CROSS -> ""
        }
    }

    /**
     * OrderViewType：Tracking画面名をセットする
     *
     * @param context
     * @param isSimpleOrder 簡略設定のOrderViewTypeかどうかの判定
     * @return Tracking画面名
     */
    fun orderEntryTrackingTitle(
        context: Context,
        isSimpleOrder: Boolean
    ): String? {
        // The when first picks a string resource ID, with isSimpleOrder choosing between the
        // _entry_simple and _entry names. The trailing run then resolves that ID with the context.
        // For example, MARGIN_CLOSE_SELL with isSimpleOrder = true gives
        // tracking_title_margin_order_close_sell_entry_simple.
        return when (this) {
            STOCK_BUY -> if (isSimpleOrder) R.string.tracking_title_stock_order_buy_entry_simple else R.string.tracking_title_stock_order_buy_entry
            STOCK_SELL -> if (isSimpleOrder) R.string.tracking_title_stock_order_sell_entry_simple else R.string.tracking_title_stock_order_sell_entry
            MARGIN_NEW_BUY -> if (isSimpleOrder) R.string.tracking_title_margin_order_new_buy_entry_simple else R.string.tracking_title_margin_order_new_buy_entry
            MARGIN_NEW_SELL -> if (isSimpleOrder) R.string.tracking_title_margin_order_new_sell_entry_simple else R.string.tracking_title_margin_order_new_sell_entry
            DAY_MARGIN_NEW_BUY -> if (isSimpleOrder) R.string.tracking_title_day_margin_order_new_buy_entry_simple else R.string.tracking_title_day_margin_order_new_buy_entry
            DAY_MARGIN_NEW_SELL -> if (isSimpleOrder) R.string.tracking_title_day_margin_order_new_sell_entry_simple else R.string.tracking_title_day_margin_order_new_sell_entry
            MARGIN_CLOSE_BUY -> if (isSimpleOrder) R.string.tracking_title_margin_order_close_buy_entry_simple else R.string.tracking_title_margin_order_close_buy_entry
            MARGIN_CLOSE_SELL -> if (isSimpleOrder) R.string.tracking_title_margin_order_close_sell_entry_simple else R.string.tracking_title_margin_order_close_sell_entry
            DAY_MARGIN_CLOSE_BUY -> if (isSimpleOrder) R.string.tracking_title_day_margin_order_close_buy_entry_simple else R.string.tracking_title_day_margin_order_close_buy_entry
            DAY_MARGIN_CLOSE_SELL -> if (isSimpleOrder) R.string.tracking_title_day_margin_order_close_sell_entry_simple else R.string.tracking_title_day_margin_order_close_sell_entry
            // BENEFIT_CROSS has one entry name and ignores isSimpleOrder, which matches
            // isSimpleOrderSupported() returning false for it.
            BENEFIT_CROSS -> R.string.tracking_title_stock_order_benefit_cross_entry
        }?.run {
            context.getString(this)
        }
    }

    /**
     * OrderViewType：Disclaimer（重要事項）の表記
     */
    fun disclaimer(isCrossOrderApplying: Boolean, note: Boolean): List<Int> {
        // Adds R.string.M6004 after the given ID when note is true. For example, STOCK_BUY with
        // note = true gives [M6005, M6004], and with note = false gives [M6005].
        fun idListWithNote(id: Int, note: Boolean): List<Int> {
            return if (note) {
                listOf(id, R.string.M6004)
            } else {
                listOf(id)
            }
        }

        // Only STOCK_BUY and the four new-order constants use note. STOCK_SELL, the closes and
        // BENEFIT_CROSS always return a single ID. isCrossOrderApplying is read only by STOCK_SELL
        // and the two non-day closes.
        return when(this) {
            STOCK_BUY -> {
                val id = R.string.M6005
                idListWithNote(id, note)
            }
            STOCK_SELL -> {
                // A crossing STOCK_SELL gets M6056, the same ID that BENEFIT_CROSS always gets. A
                // non-crossing STOCK_SELL gets M6005, the same base ID as STOCK_BUY but with no
                // note.
                if (isCrossOrderApplying) {
                    listOf(R.string.M6056)
                } else {
                    listOf(R.string.M6005)
                }
            }
            // Day and non-day new buys share M6026. Day and non-day new sells share M6037.
            MARGIN_NEW_BUY,
            DAY_MARGIN_NEW_BUY-> {
                val id = R.string.M6026
                idListWithNote(id, note)
            }
            MARGIN_NEW_SELL,
            DAY_MARGIN_NEW_SELL-> {
                val id = R.string.M6037
                idListWithNote(id, note)
            }
            MARGIN_CLOSE_BUY,
            MARGIN_CLOSE_SELL -> {
                // For example, MARGIN_CLOSE_SELL with isCrossOrderApplying = true gives [M6055],
                // and with false gives [M6026], the same ID as the new-buy group.
                if (isCrossOrderApplying) {
                    listOf(R.string.M6055)
                } else {
                    listOf(R.string.M6026)
                }
            }
            DAY_MARGIN_CLOSE_BUY,
            DAY_MARGIN_CLOSE_SELL -> {
                // Day closes ignore both flags and always return [M6026].
                listOf(R.string.M6026)
            }
            BENEFIT_CROSS -> {
                listOf(R.string.M6056)
            }
        }
    }

    /**
     * 取引イベント記録用のイベントアクション（注文方法・売買・取引種別）を返す
     */
    fun eventActionsForTradeEventRecord(
        context: Context,
        orderInput: OrderInput,
        isSimpleOrder: Boolean
    ): Map<String, String> {
        // The result always has the three keys order_method, order_type and trade_type, and each
        // value is a localized string. trade_type is empty when no label fits.
        val isCrossOrder = orderInput.isCrossOrder
        // A null crossTradeKbn counts as TradeType.STOCK_BUY. So a crossing STOCK_SELL with no
        // crossTradeKbn records the stock-buy cross label.
        val crossTradeType = orderInput.crossTradeKbn ?: TradeType.STOCK_BUY
        // tradeKbn may be null. The margin branches below then fall to their else, which gives
        // null and so an empty trade_type.
        val tradeType = orderInput.tradeKbn
        return mutableMapOf<String, String>().also {
            it["order_method"] = context.getString(when (this) {
                // BENEFIT_CROSS always records the detail method, because it has no simple mode
                // (see isSimpleOrderSupported).
                BENEFIT_CROSS -> R.string.tracking_order_method_detail
                else          -> {
                    if (isSimpleOrder) {
                        R.string.tracking_order_method_simple
                    } else {
                        R.string.tracking_order_method_detail
                    }
                }
            })
            // The buy or sell label comes from isBuy(), so BENEFIT_CROSS is recorded as a buy.
            it["order_type"] = context.getString(when (isBuy()) {
                true -> R.string.tracking_order_type_buy
                false -> R.string.tracking_order_type_sell
            })
            // 取引種別が特定できない場合は空文字
            it["trade_type"] = when (this) {
                // STOCK_BUY records the plain stock label whatever isCrossOrder or tradeKbn hold.
                STOCK_BUY -> R.string.tracking_trade_type_stock
                STOCK_SELL ->
                    when (isCrossOrder) {
                        // Any crossTradeType other than TradeType.STOCK_BUY selects the margin-new
                        // cross label, not only margin types.
                        true -> when (crossTradeType) {
                            TradeType.STOCK_BUY -> R.string.tracking_trade_type_stock_sell_stock_buy_cross
                            else -> R.string.tracking_trade_type_stock_sell_margin_new_cross
                        }
                        false -> R.string.tracking_trade_type_stock
                    }
                // BENEFIT_CROSS has its own label and never reads tradeKbn.
                BENEFIT_CROSS -> R.string.tracking_trade_type_benefit_cross
                // The label comes from tradeKbn, not from the constant: buy and sell types share a
                // label, and both _DAY types give the day-margin-new label. A close, stock or null
                // tradeKbn gives null, so trade_type is empty.
                MARGIN_NEW_BUY,
                MARGIN_NEW_SELL,
                DAY_MARGIN_NEW_BUY,
                DAY_MARGIN_NEW_SELL -> when (tradeType) {
                    TradeType.MARGIN_NEW_BUY_DEFINITE,
                    TradeType.MARGIN_NEW_SELL_DEFINITE -> R.string.tracking_trade_type_margin_new_definite
                    TradeType.MARGIN_NEW_BUY_INDEFINITE,
                    TradeType.MARGIN_NEW_SELL_INDEFINITE -> R.string.tracking_trade_type_margin_new_indefinite
                    TradeType.MARGIN_NEW_BUY_SHORT,
                    TradeType.MARGIN_NEW_SELL_SHORT -> R.string.tracking_trade_type_margin_new_short
                    TradeType.MARGIN_NEW_BUY_DAY,
                    TradeType.MARGIN_NEW_SELL_DAY -> R.string.tracking_trade_type_day_margin_new
                    else -> null
                }
                MARGIN_CLOSE_BUY,
                MARGIN_CLOSE_SELL,
                DAY_MARGIN_CLOSE_BUY,
                DAY_MARGIN_CLOSE_SELL -> when (tradeType) {
                    // ACT close types, which tradeTypeForMarginOrder returns when isActual is
                    // true, have their own labels and do not depend on isCrossOrder.
                    TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE,
                    TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE -> R.string.tracking_trade_type_margin_act_definite
                    TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE,
                    TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE -> R.string.tracking_trade_type_margin_act_indefinite
                    // Only the SELL_SHORT ACT type is listed for short positions. This matches
                    // tradeTypeForMarginOrder, which has no ACT result for BUY_SHORT.
                    TradeType.MARGIN_ACT_CLOSE_SELL_SHORT -> R.string.tracking_trade_type_margin_act_short
                    TradeType.MARGIN_ACT_CLOSE_BUY_DAY,
                    TradeType.MARGIN_ACT_CLOSE_SELL_DAY -> R.string.tracking_trade_type_day_margin_act
                    // Plain definite, indefinite and short closes each have a cross variant. For
                    // example, MARGIN_CLOSE_SELL_SHORT with isCrossOrder = true records the
                    // margin-close-short cross label.
                    TradeType.MARGIN_CLOSE_BUY_DEFINITE,
                    TradeType.MARGIN_CLOSE_SELL_DEFINITE -> {
                        when(isCrossOrder) {
                            true -> R.string.tracking_trade_type_margin_close_definite_margin_new_cross
                            else -> R.string.tracking_trade_type_margin_close_definite
                        }
                    }
                    TradeType.MARGIN_CLOSE_BUY_INDEFINITE,
                    TradeType.MARGIN_CLOSE_SELL_INDEFINITE -> {
                        when(isCrossOrder) {
                            true -> R.string.tracking_trade_type_margin_close_indefinite_margin_new_cross
                            else -> R.string.tracking_trade_type_margin_close_indefinite
                        }
                    }
                    TradeType.MARGIN_CLOSE_BUY_SHORT,
                    TradeType.MARGIN_CLOSE_SELL_SHORT -> {
                        when(isCrossOrder) {
                            true -> R.string.tracking_trade_type_margin_close_short_margin_new_cross
                            else -> R.string.tracking_trade_type_margin_close_short
                        }
                    }
                    // Plain day closes have one label whatever isCrossOrder holds. Any other
                    // tradeKbn, including null or a new-order type, gives null and an empty
                    // trade_type.
                    TradeType.MARGIN_CLOSE_BUY_DAY,
                    TradeType.MARGIN_CLOSE_SELL_DAY -> R.string.tracking_trade_type_day_margin_close
                    else -> null
                }
            }?.let { id -> context.getString(id) } ?: ""

        }
    }

    /**
     * Holds the only lookup from a RefundDisplayType to a constant, and it always returns one of
     * the four close constants.
     */
    companion object {
        /**
         * 返済表示種別から返済注文のOrderViewTypeを返す
         */
        fun fromRefundDisplayType(
            refundDisplayType: RefundDisplayType
        ): OrderViewType {
            // The side comes from toCloseOrderBuySellType, and the day flag comes from isDay.
            val isBuy = refundDisplayType.toCloseOrderBuySellType == BuySellType.BUY
            // The two flags give four cases, and each case maps to one close constant.
            val isDay = refundDisplayType.isDay
            // Day is checked together with the side first. For example, a day type whose close
            // side is BUY gives DAY_MARGIN_CLOSE_BUY, and a non-day type whose close side is not
            // BUY gives MARGIN_CLOSE_SELL.
            return when {
                isBuy && isDay -> DAY_MARGIN_CLOSE_BUY
                !isBuy && isDay -> DAY_MARGIN_CLOSE_SELL
                isBuy -> MARGIN_CLOSE_BUY
                else -> MARGIN_CLOSE_SELL
            }
        }
    }
}
