/*
 * Maps the app's trading, chart, search and ranking enums to one another and to display values,
 * and decides which order options an order or payment reserve screen may enable. Most members are
 * `when` tables over a single enum. The rest combine the market, order view, condition type,
 * account and stock flags to allow or refuse one choice. Several tables lean on each other:
 * exchangeType reads the JPX list, isEnabledForExecCondType reads isExchange,
 * onChangedValidationForMarginOrder walks marginNewOrderValues, and the WEEK and IOC checks read
 * RefundDisplayType.isShort. Nothing holds mutable state; array getters build a fresh array on
 * every read, while the ranking getters hand out the shared lists built below.
 */
package jp.ne.alravel.varadero.extensions

import android.content.Context
import io.reactivex.Observable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.InitialViewType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.PaymentReserveExecCondType
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.RankingExchangeType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.enums.StockBalanceListSortType
import jp.ne.alravel.varadero.enums.StockSearchPresetConditionType
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.TradeStock
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.boolColor

/**
 * JPX side of the rankings. RankingType.exchangeType treats every type in this list as JPX and
 * every other type as PTS. The six margin types are listed here too, so every entry of
 * MARGIN_RANKING_TYPES is also a JPX type.
 */
private val JPX_RANKING_TYPES: List<RankingType> = listOf(
    RankingType.CHANGE_RATIO_UP, // 上昇率ランキング
    RankingType.CHANGE_RATIO_DOWN, // 下落率ランキング
    RankingType.STOP_HIGH, // ストップ高ランキング
    RankingType.STOP_LOW, // ストップ安ランキング
    RankingType.NEW_HIGH, // 年初来高値更新ランキング
    RankingType.NEW_LOW, // 年初来安値更新ランキング
    RankingType.SPECIAL_BUY, // 特別気配（買い）ランキング
    RankingType.SPECIAL_SELL, // 特別気配（売り）ランキング
    RankingType.VOLUME_UP, // 出来高ランキング
    RankingType.TRADING_AMOUNT_UP, // 売買代金ランキング
    RankingType.MARGIN_SELL_UP, // 売り残増加ランキング
    RankingType.MARGIN_SELL_DOWN, // 売り残減少ランキング
    RankingType.MARGIN_BUY_UP, // 買い残増加ランキング
    RankingType.MARGIN_BUY_DOWN, // 買い残減少ランキング
    RankingType.MARGIN_RATIO_UP, // 信用倍率上昇ランキング
    RankingType.MARGIN_RATIO_DOWN // 信用倍率下落ランキング
)

/**
 * Returned by ptsRankingTypes. exchangeType never reads this list, so a type is reported as PTS
 * simply by being absent from JPX_RANKING_TYPES.
 */
private val PTS_RANKING_TYPES: List<RankingType> = listOf(
    RankingType.PTS_CHANGE_RATIO_UP, // 上昇率ランキング
    RankingType.PTS_CHANGE_RATIO_DOWN, // 下落率ランキング
    RankingType.PTS_TRADING_AMOUNT_UP, // 売買代金ランキング
    RankingType.PTS_TRADING_AMOUNT_UP_DAYTIME, // 売買代金ランキング（昼間取引）
    RankingType.PTS_TRADING_AMOUNT_UP_NIGHTTIME // 売買代金ランキング（夜間取引）
)

/**
 * Returned by marginRankingTypes; every entry also sits in JPX_RANKING_TYPES and so maps to JPX in
 * exchangeType.
 */
private val MARGIN_RANKING_TYPES: List<RankingType> = listOf(
    RankingType.MARGIN_SELL_UP, // 売り残増加ランキング
    RankingType.MARGIN_SELL_DOWN, // 売り残減少ランキング
    RankingType.MARGIN_BUY_UP, // 買い残増加ランキング
    RankingType.MARGIN_BUY_DOWN, // 買い残減少ランキング
    RankingType.MARGIN_RATIO_UP, // 信用倍率上昇ランキング
    RankingType.MARGIN_RATIO_DOWN // 信用倍率下落ランキング
)

/**
 * Returned as the same list instance by MarketType.disableMarginRankingTypes; a lookup is a linear
 * contains over these six markets.
 */
private val DISABLE_MARGIN_RANKING_MARKET_TYPES: List<MarketType> = listOf(
    MarketType.ALL,
    MarketType.NSE,
    MarketType.FSE,
    MarketType.SSE,
    MarketType.JNX,
    MarketType.N_F_S
)

/**
 * Help text resource for an indicator. ICHIMOKU, NON_MAIN, NON_SUB and any other type fall to else
 * and give null, so callers must handle an indicator without help.
 */
val IndicatorType.helpMessageId: Int?
    get() {
        return when (this) {
            IndicatorType.DMI -> R.string.M4101
            IndicatorType.MACD -> R.string.M4102
            IndicatorType.RSI -> R.string.M4103
            IndicatorType.SLOW_STOCHASTICS -> R.string.M4104
            IndicatorType.PSYCHOLOGICAL -> R.string.M4105
            IndicatorType.HV -> R.string.M4106
            IndicatorType.VOLUME -> R.string.M4107
            IndicatorType.MARGIN_BALANCE -> R.string.M4108
            IndicatorType.MA -> R.string.M4109
            IndicatorType.ENVELOPE -> R.string.M4110
            IndicatorType.BOLLINGER -> R.string.M4111
            else -> null
        }
    }

/**
 * Main indicator choices in display order, with NON_MAIN last. A new array is built on every read,
 * so a caller may change it without affecting others.
 */
val IndicatorType.Companion.selectableMainIndicators: Array<IndicatorType>
    get() = arrayOf(
        IndicatorType.MA,
        IndicatorType.ICHIMOKU,
        IndicatorType.ENVELOPE,
        IndicatorType.BOLLINGER,
        IndicatorType.NON_MAIN
    )

/**
 * Sub indicator choices ending with NON_SUB. Each of the eight real indicators here has a help
 * message in helpMessageId.
 */
val IndicatorType.Companion.selectableSubIndicators: Array<IndicatorType>
    get() = arrayOf(
        IndicatorType.DMI,
        IndicatorType.MACD,
        IndicatorType.RSI,
        IndicatorType.SLOW_STOCHASTICS,
        IndicatorType.PSYCHOLOGICAL,
        IndicatorType.HV,
        IndicatorType.VOLUME,
        IndicatorType.MARGIN_BALANCE,
        IndicatorType.NON_SUB
    )

/**
 * Intervals offered on the comparison chart, built as a new list on each read.
 */
val IntervalType.Companion.comparisonChartIntervalTypes: List<IntervalType>
    get() {
        return listOf(
            IntervalType.ONE_MINUTE,
            IntervalType.FIVE_MINUTES,
            IntervalType.FIFTEEN_MINUTES,
            IntervalType.DAY,
            IntervalType.WEEK,
            IntervalType.MONTH
        )
    }

/**
 * The interval whose chart settings an interval uses: TICK, DAY, WEEK and MONTH their own, every
 * minute interval those of ONE_MINUTE (the chart reads minute bars' settings there too).
 */
val IntervalType.configIntervalType: IntervalType
    get() {
        return when (this) {
            IntervalType.TICK,
            IntervalType.DAY,
            IntervalType.WEEK,
            IntervalType.MONTH -> this
            else -> {
                // FIVE_MINUTES, THIRTY_MINUTES and every other minute interval land here, and so
                // would any value added to the enum later, since else catches it.
                IntervalType.ONE_MINUTE
            }
        }
    }

/**
 * Numeric interval code for the comparison chart, rising from 1 for ONE_MINUTE to 7 for WEEK.
 * TICK, MONTH and any other interval give null.
 */
val IntervalType.toComparisonChartIntervalType: Int?
    get() {
        return when (this) {
            IntervalType.ONE_MINUTE -> 1 // 1分
            IntervalType.FIVE_MINUTES -> 2 // 5分
            IntervalType.FIFTEEN_MINUTES -> 3 // 15分
            IntervalType.THIRTY_MINUTES -> 4 // 30分
            IntervalType.SIXTY_MINUTES -> 5 // 60分
            IntervalType.DAY -> 6 // 日
            IntervalType.WEEK -> 7 // 週次
            else -> null
        }
    }

// Number of candles requested for the chart board
val IntervalType.requestCountForChartBoard: Int
    get() {
        // Example: WEEK asks for 53 candles, FIFTEEN_MINUTES for 60. TICK, THIRTY_MINUTES,
        // SIXTY_MINUTES and any other interval throw IllegalArgumentException, so callers must
        // pass only the six listed intervals.
        return when (this) {
            IntervalType.ONE_MINUTE -> 180
            IntervalType.FIVE_MINUTES,
            IntervalType.FIFTEEN_MINUTES,
            IntervalType.DAY -> 60
            IntervalType.WEEK -> 53
            IntervalType.MONTH -> 60
            else -> throw IllegalArgumentException("not supported for board: $this")
        }
    }

/**
 * These codes must stay in step with fromExchangeCode and ofExchangeCode. A round trip keeps the
 * five listed markets, while EXCEPT_JNX has no code and comes back as ALL.
 */
val SearchMarketType.exchangeCode: String?
    get() {
        return when (this) {
            SearchMarketType.TSE -> "1" // 東証
            SearchMarketType.NSE -> "3" // 名証
            SearchMarketType.FSE -> "6" // 福証
            SearchMarketType.SSE -> "8" // 札証
            SearchMarketType.JNX -> "4" // J-NX
            // Neither value carries a code; passing no code on is how a search over these two is
            // expressed.
            SearchMarketType.EXCEPT_JNX,
            SearchMarketType.ALL -> null
        }
    }

/**
 * Inverse of exchangeCode. An unknown code does not fail but falls back to ALL.
 */
fun SearchMarketType.Companion.fromExchangeCode(exchangeCode: String): SearchMarketType {
    return when (exchangeCode) {
        "1" -> SearchMarketType.TSE // 東証
        "3" -> SearchMarketType.NSE // 名証
        "6" -> SearchMarketType.FSE // 福証
        "8" -> SearchMarketType.SSE // 札証
        "4" -> SearchMarketType.JNX // J-NX
        else -> SearchMarketType.ALL
    }
}

/**
 * Same code table as fromExchangeCode, but for the order side, where an unknown code gives null
 * instead of a default market.
 */
fun TradeMarketType.MarketTypeConverter.ofExchangeCode(exchangeCode: String): TradeMarketType? {
    return when (exchangeCode) {
        "1" -> TradeMarketType.TSE // 東証
        "3" -> TradeMarketType.NSE // 名証
        "6" -> TradeMarketType.FSE // 福証
        "8" -> TradeMarketType.SSE // 札証
        "4" -> TradeMarketType.JNX // J-NX
        else -> null
    }
}

/**
 * Market choices for the search condition screen in display order; a new array per call.
 */
fun MarketType.Companion.searchConditionMarketValues(): Array<MarketType> = arrayOf(
        MarketType.TSE_1ST,
        MarketType.TSE_2ND,
        MarketType.TSE_MOTHERS,
        MarketType.EMERGING,
        MarketType.TSE,
        MarketType.N_F_S,
        MarketType.JNX
    )

/**
 * Only the four listed markets count, so JNX and any other market disable OPENING,
 * LIMIT_OR_CLOSING_MARKET and IOC in isEnabledForExecCondType.
 */
val TradeMarketType.isExchange: Boolean
    get() {
        return when (this) {
            TradeMarketType.TSE,
            TradeMarketType.NSE,
            TradeMarketType.FSE,
            TradeMarketType.SSE -> {
                true
            }
            else -> {
                false
            }
        }
    }

/**
 * ONE_DAY for the six DAY margin types that isOneDayTrade accepts; every other trade type, stock
 * trades included, maps to GENERAL_SPECIFIC_SHORT.
 */
val TradeType.searchMarginTradeType: SearchMarginType
    get() {
        return if (isOneDayTrade) {
            SearchMarginType.ONE_DAY
        } else {
            SearchMarginType.GENERAL_SPECIFIC_SHORT
        }
    }

/**
 * True for the new, close and actual-close DAY variants. Example: MARGIN_CLOSE_BUY_DAY gives true,
 * MARGIN_CLOSE_BUY_SHORT gives false.
 */
val TradeType.isOneDayTrade: Boolean
    get() = when (this) {
        TradeType.MARGIN_NEW_SELL_DAY,
        TradeType.MARGIN_NEW_BUY_DAY,
        TradeType.MARGIN_CLOSE_SELL_DAY,
        TradeType.MARGIN_CLOSE_BUY_DAY,
        TradeType.MARGIN_ACT_CLOSE_SELL_DAY,
        TradeType.MARGIN_ACT_CLOSE_BUY_DAY -> true
        else -> false
    }

/**
 * No else: the two groups list every TradeType, so adding a value stops this from compiling until
 * it is placed in one group.
 */
val TradeType.isMarginClose: Boolean
    get() = when (this) {
        TradeType.STOCK_BUY,
        TradeType.STOCK_SELL,
        TradeType.MARGIN_NEW_BUY_DEFINITE,
        TradeType.MARGIN_NEW_BUY_INDEFINITE,
        TradeType.MARGIN_NEW_BUY_DAY,
        TradeType.MARGIN_NEW_BUY_SHORT,
        TradeType.MARGIN_NEW_SELL_DEFINITE,
        TradeType.MARGIN_NEW_SELL_INDEFINITE,
        TradeType.MARGIN_NEW_SELL_DAY,
        TradeType.MARGIN_NEW_SELL_SHORT -> false
        // Plain close types and ACT_CLOSE types both count as closing.
        TradeType.MARGIN_CLOSE_SELL_DEFINITE,
        TradeType.MARGIN_CLOSE_SELL_INDEFINITE,
        TradeType.MARGIN_CLOSE_SELL_DAY,
        TradeType.MARGIN_CLOSE_SELL_SHORT,
        TradeType.MARGIN_CLOSE_BUY_DEFINITE,
        TradeType.MARGIN_CLOSE_BUY_INDEFINITE,
        TradeType.MARGIN_CLOSE_BUY_DAY,
        TradeType.MARGIN_CLOSE_BUY_SHORT,
        TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE,
        TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE,
        TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE,
        TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE,
        TradeType.MARGIN_ACT_CLOSE_SELL_SHORT,
        TradeType.MARGIN_ACT_CLOSE_SELL_DAY,
        TradeType.MARGIN_ACT_CLOSE_BUY_DAY -> true
    }

/**
 * True only for the seven ACT_CLOSE types, which are exactly the types
 * toTradeTypeForRepaymentButtonList drops when excludeActualTrade is set.
 */
val TradeType.isActualTrade: Boolean
    get() = when (this) {
        TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE,
        TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE,
        TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE,
        TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE,
        TradeType.MARGIN_ACT_CLOSE_SELL_SHORT,
        TradeType.MARGIN_ACT_CLOSE_SELL_DAY,
        TradeType.MARGIN_ACT_CLOSE_BUY_DAY -> true
        else -> false
    }

/**
 * Function form of isBuy; returns the same value.
 */
fun TradeType.isBuyTradeType() = isBuy

/**
 * Exhaustive table with no else. For ACT_CLOSE types the result is the opposite of the word in the
 * name: MARGIN_ACT_CLOSE_BUY_DEFINITE gives false and MARGIN_ACT_CLOSE_SELL_DEFINITE gives true,
 * while MARGIN_CLOSE_BUY_DEFINITE gives true.
 */
val TradeType.isBuy: Boolean
    get() = when (this) {
        TradeType.STOCK_SELL -> false
        TradeType.STOCK_BUY -> true
        TradeType.MARGIN_NEW_SELL_DEFINITE -> false
        TradeType.MARGIN_NEW_BUY_DEFINITE -> true
        TradeType.MARGIN_NEW_SELL_INDEFINITE -> false
        TradeType.MARGIN_NEW_BUY_INDEFINITE -> true
        TradeType.MARGIN_NEW_SELL_DAY -> false
        TradeType.MARGIN_NEW_BUY_DAY -> true
        TradeType.MARGIN_NEW_SELL_SHORT -> false
        TradeType.MARGIN_NEW_BUY_SHORT -> true
        TradeType.MARGIN_CLOSE_SELL_DEFINITE -> false
        TradeType.MARGIN_CLOSE_BUY_DEFINITE -> true
        TradeType.MARGIN_CLOSE_SELL_INDEFINITE -> false
        TradeType.MARGIN_CLOSE_BUY_INDEFINITE -> true
        TradeType.MARGIN_CLOSE_SELL_DAY -> false
        TradeType.MARGIN_CLOSE_BUY_DAY -> true
        TradeType.MARGIN_CLOSE_SELL_SHORT -> false
        TradeType.MARGIN_CLOSE_BUY_SHORT -> true
        TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE -> false
        TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE -> true
        TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE -> false
        TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE -> true
        TradeType.MARGIN_ACT_CLOSE_BUY_DAY -> false
        TradeType.MARGIN_ACT_CLOSE_SELL_DAY -> true
        TradeType.MARGIN_ACT_CLOSE_SELL_SHORT -> true
    }

/**
 * Groups each margin trade type with one position kind. MARGIN_NEW_BUY_DEFINITE, the close sell of
 * a DEFINITE position and MARGIN_ACT_CLOSE_BUY_DEFINITE all give BUY_DEFINATE. BUY_SHORT has only
 * two members, since no ACT_CLOSE buy short type exists. STOCK_BUY and STOCK_SELL give null.
 */
val TradeType.toRefundDisplayType: RefundDisplayType?
    get() = when (this) {
        TradeType.MARGIN_NEW_BUY_DEFINITE,
        TradeType.MARGIN_CLOSE_SELL_DEFINITE,
        TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE -> RefundDisplayType.BUY_DEFINATE
        TradeType.MARGIN_NEW_SELL_DEFINITE,
        TradeType.MARGIN_CLOSE_BUY_DEFINITE,
        TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE -> RefundDisplayType.SELL_DEFINATE
        TradeType.MARGIN_NEW_SELL_INDEFINITE,
        TradeType.MARGIN_CLOSE_BUY_INDEFINITE,
        TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE -> RefundDisplayType.SELL_INDEFINATE
        TradeType.MARGIN_NEW_BUY_INDEFINITE,
        TradeType.MARGIN_CLOSE_SELL_INDEFINITE,
        TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE -> RefundDisplayType.BUY_INDEFINATE
        TradeType.MARGIN_NEW_SELL_DAY,
        TradeType.MARGIN_CLOSE_BUY_DAY,
        TradeType.MARGIN_ACT_CLOSE_SELL_DAY -> RefundDisplayType.SELL_DAY
        TradeType.MARGIN_NEW_BUY_DAY,
        TradeType.MARGIN_CLOSE_SELL_DAY,
        TradeType.MARGIN_ACT_CLOSE_BUY_DAY -> RefundDisplayType.BUY_DAY
        TradeType.MARGIN_NEW_SELL_SHORT,
        TradeType.MARGIN_CLOSE_BUY_SHORT,
        TradeType.MARGIN_ACT_CLOSE_SELL_SHORT -> RefundDisplayType.SELL_SHORT
        TradeType.MARGIN_NEW_BUY_SHORT,
        TradeType.MARGIN_CLOSE_SELL_SHORT -> RefundDisplayType.BUY_SHORT
        else -> null
    }

/**
 * Trade types offered for the cross leg, chosen by the screen. Example: MARGIN_CLOSE_BUY and
 * MARGIN_CLOSE_SELL both get the three new sell types, while MARGIN_NEW_SELL and BENEFIT_CROSS get
 * only INDEFINITE and SHORT. Any other view, STOCK_BUY included, gets an empty list.
 */
fun TradeType.Companion.listForCrossOrder(orderViewType: OrderViewType): List<TradeType> {
    return when (orderViewType) {
        OrderViewType.STOCK_SELL -> listOf(
            TradeType.STOCK_BUY,
            TradeType.MARGIN_NEW_BUY_DEFINITE,
            TradeType.MARGIN_NEW_BUY_INDEFINITE
        )
        OrderViewType.MARGIN_CLOSE_BUY, OrderViewType.MARGIN_CLOSE_SELL -> listOf(
            TradeType.MARGIN_NEW_SELL_DEFINITE,
            TradeType.MARGIN_NEW_SELL_INDEFINITE,
            TradeType.MARGIN_NEW_SELL_SHORT
        )
        OrderViewType.MARGIN_NEW_BUY -> listOf(
            TradeType.MARGIN_NEW_BUY_DEFINITE,
            TradeType.MARGIN_NEW_BUY_INDEFINITE
        )
        OrderViewType.MARGIN_NEW_SELL, OrderViewType.BENEFIT_CROSS -> listOf(
            TradeType.MARGIN_NEW_SELL_INDEFINITE,
            TradeType.MARGIN_NEW_SELL_SHORT
        )
        else -> emptyList()
    }
}

/**
 * The six execution conditions for a normal order in display order, SOR first; a new array per
 * read.
 */
val OrderExecCondType.Companion.orderExecCondValues: Array<OrderExecCondType>
    get() = arrayOf(
        OrderExecCondType.SOR,
        OrderExecCondType.NONE_VALUE,
        OrderExecCondType.OPENING,
        OrderExecCondType.CLOSING,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET,
        OrderExecCondType.IOC
    )

/**
 * Markets selectable on an order; the same five that ofExchangeCode can return.
 */
val TradeMarketType.MarketTypeConverter.tradeMarketOrderValues: Array<TradeMarketType>
    get() = arrayOf(
        TradeMarketType.TSE,
        TradeMarketType.NSE,
        TradeMarketType.FSE,
        TradeMarketType.SSE,
        TradeMarketType.JNX
    )

/**
 * Sort choices for a search type. Each list starts with a null entry, hence the nullable element
 * type. Extended CONDITION adds DIVIDEND and the MARKET_CAP, PER and PBR pairs, giving 16 entries
 * against 9. Any search type without a branch gets an empty list.
 */
fun StockSearchSortType.SortTypeConverter.ofSearchType(
    searchType: StockSearchType,
    isExtended: Boolean
): List<StockSearchSortType?> {
    return when (searchType) {
        StockSearchType.CONDITION -> {
            if (isExtended) {
                listOf(
                    null,
                    StockSearchSortType.DIVIDEND,
                    StockSearchSortType.CHANGE_UP_RATIO,
                    StockSearchSortType.CHANGE_DOWN_RATIO,
                    StockSearchSortType.MINIMUM_INVESTMENT_ASC,
                    StockSearchSortType.MINIMUM_INVESTMENT_DESC,
                    StockSearchSortType.VOLUME_ASC,
                    StockSearchSortType.VOLUME_DESC,
                    StockSearchSortType.TURNOVER_ASC,
                    StockSearchSortType.TURNOVER_DESC,
                    StockSearchSortType.MARKET_CAP_ASC,
                    StockSearchSortType.MARKET_CAP_DESC,
                    StockSearchSortType.PER_ASC,
                    StockSearchSortType.PER_DESC,
                    StockSearchSortType.PBR_ASC,
                    StockSearchSortType.PBR_DESC
                )
            } else {
                listOf(
                    null,
                    StockSearchSortType.CHANGE_UP_RATIO,
                    StockSearchSortType.CHANGE_DOWN_RATIO,
                    StockSearchSortType.MINIMUM_INVESTMENT_ASC,
                    StockSearchSortType.MINIMUM_INVESTMENT_DESC,
                    StockSearchSortType.VOLUME_ASC,
                    StockSearchSortType.VOLUME_DESC,
                    StockSearchSortType.TURNOVER_ASC,
                    StockSearchSortType.TURNOVER_DESC
                )
            }

        }
        StockSearchType.BENEFIT -> {
            listOf(
                null,
                StockSearchSortType.STOCK_CODE_ASC,
                StockSearchSortType.STOCK_CODE_DESC,
                StockSearchSortType.REQUIRED_INVESTMENT_ASC,
                StockSearchSortType.REQUIRED_INVESTMENT_DESC,
                StockSearchSortType.RIGHT_ALLOTMENT_MONTH_ASC,
                StockSearchSortType.RIGHT_ALLOTMENT_MONTH_DESC
            )
        }
        // MARGIN_SELLABLE pairs the change ratio sorts with the PREMIUM_SHORT and PREMIUM_DAY
        // pairs.
        StockSearchType.MARGIN_SELLABLE -> {
            listOf(
                null,
                StockSearchSortType.CHANGE_UP_RATIO,
                StockSearchSortType.CHANGE_DOWN_RATIO,
                StockSearchSortType.PREMIUM_SHORT_ASC,
                StockSearchSortType.PREMIUM_SHORT_DESC,
                StockSearchSortType.PREMIUM_DAY_ASC,
                StockSearchSortType.PREMIUM_DAY_DESC
            )
        }
        else -> emptyList()
    }
}

/**
 * Reverse of viewType. Because viewType is the ordinal, this gives the value at that position: 0
 * gives the first declared type, and a negative or too large number gives null.
 */
fun StockSearchType.SearchTypeConverter.ofViewType(viewType: Int): StockSearchType? {
    return StockSearchType.values()
        .firstOrNull { it.viewType == viewType }
}

// View type of each search type, in declaration order
val StockSearchType.viewType: Int
    get() = ordinal

/**
 * Delegates unchanged to marginNewOrderValues, so both return the same kinds for any view.
 */
fun RefundDisplayType.Companion.marginOrderValues(orderViewType: OrderViewType) = marginNewOrderValues(orderViewType)

/**
 * Position kinds choosable on a new margin order. MARGIN_NEW_SELL gets the three sell kinds
 * including SELL_SHORT; every other view, not just MARGIN_NEW_BUY, gets BUY_DEFINATE and
 * BUY_INDEFINATE. DAY kinds are never returned. onChangedValidationForMarginOrder walks this array
 * to test the stock.
 */
fun RefundDisplayType.Companion.marginNewOrderValues(orderViewType: OrderViewType): Array<RefundDisplayType> {
    return when (orderViewType) {
        OrderViewType.MARGIN_NEW_SELL -> {
            arrayOf(
                RefundDisplayType.SELL_DEFINATE,
                RefundDisplayType.SELL_INDEFINATE,
                RefundDisplayType.SELL_SHORT
            )
        }
        else -> {
            arrayOf(
                RefundDisplayType.BUY_DEFINATE,
                RefundDisplayType.BUY_INDEFINATE
            )
        }
    }
}

/**
 * Expiry choices when a payment reserve is set: a new margin buy or sell gets DAY only, any other
 * view gets DAY and WEEK.
 */
fun OrderExpDateType.Companion.paymentReserveExpDateValues(orderViewType: OrderViewType): Array<OrderExpDateType> {
    return when (orderViewType) {
        OrderViewType.MARGIN_NEW_SELL,
        OrderViewType.MARGIN_NEW_BUY -> {
            arrayOf(OrderExpDateType.DAY)
        }
        else -> arrayOf(
            OrderExpDateType.DAY,
            OrderExpDateType.WEEK
        )
    }
}

/**
 * These three are exactly the conditions for which toPaymentReserveExecCondType gives a non-null
 * value.
 */
val OrderExecCondType.Companion.paymentReserveExecCondValues: Array<OrderExecCondType>
    get() = arrayOf(
        OrderExecCondType.SOR, OrderExecCondType.NONE_VALUE,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET
    )

/**
 * Deposit accounts offered on order input; the same four that notSo accepts.
 */
val DepositAccType.Companion.orderInputValues: Array<DepositAccType>
    get() = arrayOf(
        DepositAccType.SPECIFIC_ACCOUNT,
        DepositAccType.GENERAL_ACCOUNT,
        DepositAccType.NISA_ACCOUNT,
        DepositAccType.CORPORATION_ACCOUNT
    )

/**
 * No else, so a new InitialViewType value must be given a route before this compiles.
 */
val InitialViewType.routePath: String
    get() {
        return when (this) {
            InitialViewType.HOME_TOP -> "main/home/top"
            InitialViewType.HOME_STOCK_BALANCE -> "main/home/stock_balance"
            InitialViewType.HOME_MARGIN_BALANCE -> "main/home/margin_balance"
            InitialViewType.MARKET_INDEX -> "main/market/index"
            InitialViewType.NEWS_LIST -> "main/market/news"
            InitialViewType.FAVORITE_STOCK -> "main/favorite"
            InitialViewType.SEARCH_STOCK -> "main/search"
            InitialViewType.MENU -> "main/menu"
        }
    }

// Sort types come in pairs that share one sort key
val StockBalanceListSortType.sortKey: String
    get() {
        // Keyed by ordinal, so reordering the enum changes the keys. Example: ordinals 0 and 1
        // give "1", 2 and 3 give "2", and 4, 5 and any later ordinal give "3".
        return when (ordinal) {
            0, 1 -> "1"
            2, 3 -> "2"
            else -> "3"
        }
    }

// "1" and "2" are the two sort directions
val StockBalanceListSortType.sortOrder: String
    get() {
        // Also keyed by ordinal. Example: ordinal 0 gives order "1" and ordinal 1 gives "2", but
        // in the third pair ordinal 4 gives "2" and ordinal 5 gives "1". Ordinals past 5 give "2".
        return when (ordinal) {
            0, 2, 5 -> "1"
            else -> "2"
        }
    }

/**
 * These three getters return the shared list instances declared at the top, not copies.
 */
val RankingType.Companion.jpxRankingTypes: List<RankingType>
    get() = JPX_RANKING_TYPES

val RankingType.Companion.ptsRankingTypes: List<RankingType>
    get() = PTS_RANKING_TYPES

val RankingType.Companion.marginRankingTypes: List<RankingType>
    get() = MARGIN_RANKING_TYPES

/**
 * Only membership in JPX_RANKING_TYPES decides; a type missing from it is PTS whether or not
 * PTS_RANKING_TYPES lists it. Example: MARGIN_BUY_UP gives JPX, PTS_TRADING_AMOUNT_UP_NIGHTTIME
 * gives PTS.
 */
val RankingType.exchangeType: RankingExchangeType
    get() = if (RankingType.jpxRankingTypes.contains(this)) {
        RankingExchangeType.JPX
    } else {
        RankingExchangeType.PTS
    }

/**
 * Returns the shared list of six markets.
 */
val MarketType.Companion.disableMarginRankingTypes: List<MarketType>
    get() = DISABLE_MARGIN_RANKING_MARKET_TYPES

/**
 * True for the same four account types as orderInputValues and false for any other DepositAccType;
 * a new list is built on every read.
 */
val DepositAccType.notSo: Boolean
    get() = listOf(
        DepositAccType.CORPORATION_ACCOUNT,
        DepositAccType.GENERAL_ACCOUNT,
        DepositAccType.SPECIFIC_ACCOUNT,
        DepositAccType.NISA_ACCOUNT
    ).contains(this)

/**
 * Decides whether a deposit account may be picked for a cross order. With skipCheck everything
 * passes. A corporation account allows only CORPORATION_ACCOUNT. Otherwise SPECIFIC_ACCOUNT needs
 * the matching open flag, GENERAL_ACCOUNT always passes, NISA_ACCOUNT passes only for STOCK_BUY,
 * and CORPORATION_ACCOUNT or any other type fails.
 */
fun DepositAccType.isEnabledForCrossOrder(tradeType: TradeType, account: Account, skipCheck: Boolean): Boolean {
    return when {
        skipCheck -> true
        else -> when {
            account.isCorporation -> {
                when (this) {
                    DepositAccType.CORPORATION_ACCOUNT -> true
                    else -> false
                }
            }
            else -> {
                when (this) {
                    DepositAccType.SPECIFIC_ACCOUNT -> {
                        // STOCK_BUY reads the stock open flag and the five new margin types read
                        // the margin flag. Any other trade type returns false from the whole
                        // function at once: the return inside the when is non-local. Example:
                        // MARGIN_NEW_BUY_DAY gives false even when both flags are "1".
                        val spAcc = when (tradeType) {
                            // 現物系
                            TradeType.STOCK_BUY -> account.stkSpAccOpenFlg
                            // 信用系
                            TradeType.MARGIN_NEW_BUY_DEFINITE,
                            TradeType.MARGIN_NEW_BUY_INDEFINITE,
                            TradeType.MARGIN_NEW_SELL_DEFINITE,
                            TradeType.MARGIN_NEW_SELL_INDEFINITE,
                            TradeType.MARGIN_NEW_SELL_SHORT -> account.mrgSpAccOpenFlg
                            else -> return false
                        }
                        // Only the exact string "1" enables the account; any other value disables
                        // it.
                        spAcc == "1"
                    }
                    DepositAccType.GENERAL_ACCOUNT -> true
                    DepositAccType.NISA_ACCOUNT -> tradeType == TradeType.STOCK_BUY
                    else -> false
                }
            }
        }
    }
}

/**
 * Filters expiry choices for an order. Only WEEK on a non-margin order can be refused; every other
 * type and any margin order pass at once. The checks then run in order, and the first that matches
 * refuses WEEK.
 */
fun OrderExpDateType.isEnabledForOrder(
    isMarginOrder: Boolean,
    orderConditionType: OrderConditionType,
    correctOrderPriceType: OrderPriceType,
    execCondType: OrderExecCondType,
    orderViewType: OrderViewType,
    refundDisplayType: RefundDisplayType?
): Boolean {
    if (this != OrderExpDateType.WEEK || isMarginOrder) {
        return true
    }
    // TRIGGER or TRAILING together with a LIMIT price refuses WEEK. Example: TRIGGER with a MARKET
    // price goes on to the checks below.
    if ((orderConditionType == OrderConditionType.TRIGGER || orderConditionType == OrderConditionType.TRAILING)
        && correctOrderPriceType == OrderPriceType.LIMIT
    ) {
        return false
    }
    when (orderViewType) {
        OrderViewType.MARGIN_NEW_SELL -> {
            // A short position on a new margin sell refuses WEEK; a null refund type skips this
            // check.
            if (refundDisplayType?.isShort == true) {
                return false
            }
        }
        else -> {
        }
    }
    // 寄指成行OR引指成行は指定できない
    return when (execCondType) {
        // IOC is refused along with the three listed. WEEK therefore survives only with SOR,
        // or NONE_VALUE.
        OrderExecCondType.OPENING,
        OrderExecCondType.CLOSING,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET,
        OrderExecCondType.IOC -> {
            false
        }
        else -> true
    }
}

fun OrderExecCondType.isEnabledPaymentReserveExecConditionType(
    marketType: TradeMarketType,
    paymentReserveType: PaymentReserveType,
    tradeStock: TradeStock,
    orderViewType: OrderViewType
): Boolean {
    return when (this) {
        OrderExecCondType.SOR,
        OrderExecCondType.IOC,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> true
        OrderExecCondType.NONE_VALUE -> when (orderViewType) {
            OrderViewType.MARGIN_NEW_SELL,
            OrderViewType.MARGIN_NEW_BUY -> when (paymentReserveType) {
                PaymentReserveType.PROFIT -> true
                else -> false
            }
            else -> true
        }
        OrderExecCondType.OPENING -> true
        else -> false
    }
}

/**
 * Re-checks whether a stock can take a new margin order once the market changes. For the five
 * listed markets the stock's own field for that market must differ from "0" and at least one
 * position kind must be enabled. Any other market passes without either test.
 */
fun TradeMarketType.onChangedValidationForMarginOrder(tradeStock: TradeStock, orderViewType: OrderViewType): Boolean {
    // all-not followed by not is the same as any. Example: for MARGIN_NEW_SELL the three sell
    // kinds are tried, and if only SELL_SHORT is enabled on the stock the result is still true.
    val isEnablePossessStatus = RefundDisplayType.marginNewOrderValues(orderViewType).all {
        !tradeStock.isEnabledRefundDisplayTypeByMarginOrder(it)
    }.not()
    return when (this) {
        TradeMarketType.TSE -> {
            // 信用売建可能調査
            val circuitBreakerRegulationEnabledFlg = tradeStock.tseListDptKbn != "0"
            circuitBreakerRegulationEnabledFlg && isEnablePossessStatus
        }
        TradeMarketType.NSE -> {
            // 信用売建可能調査
            val circuitBreakerRegulationEnabledFlg = tradeStock.nseListDptKbn != "0"
            circuitBreakerRegulationEnabledFlg && isEnablePossessStatus
        }
        TradeMarketType.FSE -> {
            // 信用売建可能調査
            val circuitBreakerRegulationEnabledFlg = tradeStock.fseLstDptKbn != "0"
            circuitBreakerRegulationEnabledFlg && isEnablePossessStatus
        }
        TradeMarketType.SSE -> {
            // 信用売建可能調査
            val circuitBreakerRegulationEnabledFlg = tradeStock.sseLstDptKbn != "0"
            circuitBreakerRegulationEnabledFlg && isEnablePossessStatus
        }
        // JNX reads a different stock field from the four exchanges but applies the same "0" test.
        TradeMarketType.JNX -> {
            // 信用売建可能調査
            val circuitBreakerRegulationEnabledFlg = tradeStock.jnxHandlingKbn != "0"
            circuitBreakerRegulationEnabledFlg && isEnablePossessStatus
        }
        else -> true
    }
}

/**
 * Enables each execution condition for a normal order. OPENING, LIMIT_OR_CLOSING_MARKET and IOC
 * need one of the four exchanges, so on JNX only SOR and CLOSING can be enabled. NONE_VALUE is
 * always refused here, unlike in the payment reserve check.
 */
fun OrderExecCondType.isEnabledForExecCondType(
    isConditionEnabled: Boolean,
    orderConditionType: OrderConditionType,
    marketType: TradeMarketType,
    orderPriceType: OrderPriceType,
    tradeStock: TradeStock,
    orderViewType: OrderViewType,
    refundDisplayType: RefundDisplayType?
): Boolean {
    val isExchange = marketType.isExchange
    // True when conditions are allowed or the order is NORMAL; every condition except SOR and
    // NONE_VALUE requires it.
    val orderConditionFlag: Boolean = isConditionEnabled || orderConditionType == OrderConditionType.NORMAL
    return when (this) {
        OrderExecCondType.SOR -> {
            true
        }
        OrderExecCondType.OPENING -> {
            isExchange && orderConditionFlag
        }
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> {
            // A short position on a new margin sell blocks it; a null refund type does not.
            val isNotMatchedCondition = (orderViewType == OrderViewType.MARGIN_NEW_SELL)
                && refundDisplayType?.isShort == true
            isNotMatchedCondition.not() && isExchange && orderConditionFlag
        }
        OrderExecCondType.IOC -> {
            // && binds tighter than ||, so this reads as (short new margin sell) or (conditions
            // off and MARKET price). Example: conditions off with a MARKET price disables IOC on
            // any view; conditions on with MARKET leaves the decision to the exchange and
            // condition tests.
            val isNotMatchedCondition = (orderViewType == OrderViewType.MARGIN_NEW_SELL)
                && refundDisplayType?.isShort == true || (
                    !isConditionEnabled && orderPriceType == OrderPriceType.MARKET
                    )
            isNotMatchedCondition.not() && isExchange && orderConditionFlag
        }
        OrderExecCondType.CLOSING -> {
            orderConditionFlag
        }
        OrderExecCondType.NONE_VALUE -> {
            false
        }
        // FAK and the cross conditions are not offered on the order screens.
        else -> false
    }
}

/**
 * This is the same set that OrderExpDateType.isEnabledForOrder refuses for WEEK.
 */
val OrderExecCondType.isCross: Boolean
    get() = when (this) {
        OrderExecCondType.OPENING,
        OrderExecCondType.CLOSING,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET,
        OrderExecCondType.IOC -> true
        else -> false
    }

/**
 * Every condition is visible whatever the stock and view.
 */
fun OrderExecCondType.isVisibleExecConditionType(stock: TradeStock?, orderViewType: OrderViewType): Boolean {
    return when (this) {
        OrderExecCondType.SOR,
        OrderExecCondType.IOC,
        OrderExecCondType.OPENING,
        OrderExecCondType.CLOSING,
        OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> {
            true
        }
        OrderExecCondType.NONE_VALUE -> {
            true
        }
        else -> true
    }
}

/**
 * Expiry choices for an order. JNX always gets CURRENT_SESSION alone, before the view is even
 * looked at. Otherwise DAY margin views, both the close ones that isDayMarginCloseTrade accepts
 * and the two DAY_MARGIN_NEW views, get DAY only.
 */
fun OrderExpDateType.Companion.listForOrder(
    isMarginNewSell: Boolean,
    tradeMarketType: TradeMarketType,
    orderViewType: OrderViewType,
    refundDisplayType: RefundDisplayType?
): List<OrderExpDateType> {
    return if (tradeMarketType == TradeMarketType.JNX) {
        listOf(OrderExpDateType.CURRENT_SESSION)
    } else {
        when {
            orderViewType.isDayMarginCloseTrade()
                || orderViewType == OrderViewType.DAY_MARGIN_NEW_BUY
                || orderViewType == OrderViewType.DAY_MARGIN_NEW_SELL -> {
                listOf(OrderExpDateType.DAY)
            }
            // A new margin sell with isMarginNewSell set and a known refund type keeps WEEK only
            // for DEFINATE and INDEFINATE sells. Example: SELL_SHORT gives DAY only, while a null
            // refund type falls to the last branch and gets both.
            orderViewType == OrderViewType.MARGIN_NEW_SELL && isMarginNewSell && refundDisplayType != null -> {
                when (refundDisplayType) {
                    RefundDisplayType.SELL_DEFINATE,
                    RefundDisplayType.SELL_INDEFINATE -> {
                        listOf(
                            OrderExpDateType.DAY,
                            OrderExpDateType.WEEK
                        )
                    }
                    // それ以外
                    else -> {
                        listOf(OrderExpDateType.DAY)
                    }
                }
            }
            else -> {
                listOf(
                    OrderExpDateType.DAY,
                    OrderExpDateType.WEEK
                )
            }
        }
    }
}

/**
 * Example: WEEK with SOR on MARGIN_NEW_BUY passes, while WEEK with LIMIT_OR_CLOSING_MARKET fails
 * on any view.
 */
fun OrderExpDateType.isEnabledForPaymentReserve(
    orderExecCondType: OrderExecCondType,
    orderViewType: OrderViewType,
    type: RefundDisplayType?
): Boolean {
    return when (this) {
        OrderExpDateType.WEEK -> {
            // WEEK is refused for a short new margin sell, and otherwise when combined with
            // LIMIT_OR_CLOSING_MARKET. DAY and CURRENT_SESSION are always accepted.
            if (orderViewType == OrderViewType.MARGIN_NEW_SELL && type?.isShort == true) {
                false
            } else {
                orderExecCondType != OrderExecCondType.LIMIT_OR_CLOSING_MARKET
            }
        }
        else -> true
    }
}

/**
 * ENABLE maps to the primary text color and every other display type to the lighter one. Both
 * colors are resolved from the theme once, when this is called, not on every emission.
 */
fun Observable<MarginInfoDisplayType>.marginInfoColor(context: Context): Observable<Int> {
    return this.map { it == MarginInfoDisplayType.ENABLE }
        .boolColor(
            context.getColorFromTheme(R.attr.lg_color_primary_text),
            context.getColorFromTheme(R.attr.lg_color_text_more_light)
        )
}

/**
 * Returns the same stream as marginInfoColor.
 */
fun Observable<MarginInfoDisplayType>.applyMarginInfoColor(context: Context) = marginInfoColor(context)

/**
 * Only INVISIBLE hides; every other display type emits true.
 */
fun Observable<MarginInfoDisplayType>.marginInfoVisibility(): Observable<Boolean> {
    return this.map { it != MarginInfoDisplayType.INVISIBLE }
}

/**
 * True for both SHORT kinds. The WEEK expiry checks and the LIMIT_OR_CLOSING_MARKET and IOC checks
 * use it to refuse short new margin sells.
 */
val RefundDisplayType.isShort: Boolean
    get() {
        return when (this) {
            RefundDisplayType.SELL_SHORT,
            RefundDisplayType.BUY_SHORT -> {
                true
            }
            else -> false
        }
    }

/**
 * Side of the order that closes a position: every BUY kind closes with SELL, and every other kind,
 * that is each SELL kind, closes with BUY.
 */
val RefundDisplayType.toCloseOrderBuySellType: BuySellType
    get() = when (this) {
        RefundDisplayType.BUY_DEFINATE,
        RefundDisplayType.BUY_INDEFINATE,
        RefundDisplayType.BUY_DAY,
        RefundDisplayType.BUY_SHORT -> BuySellType.SELL
        else -> BuySellType.BUY
    }

/**
 * Close trade types for the repayment buttons of a position kind. Each gives the plain close type
 * first and, unless excludeActualTrade is set, the ACT_CLOSE type second; listOfNotNull drops the
 * null. Example: SELL_DAY with the flag off gives MARGIN_CLOSE_BUY_DAY then
 * MARGIN_ACT_CLOSE_SELL_DAY. BUY_SHORT always gets one entry, as no ACT_CLOSE buy short type
 * exists.
 */
fun RefundDisplayType.toTradeTypeForRepaymentButtonList(excludeActualTrade: Boolean): List<TradeType> {
    return when (this) {
        RefundDisplayType.SELL_DEFINATE -> listOfNotNull(
            TradeType.MARGIN_CLOSE_BUY_DEFINITE,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE else null
        )
        RefundDisplayType.BUY_DEFINATE -> listOfNotNull(
            TradeType.MARGIN_CLOSE_SELL_DEFINITE,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE else null
        )
        RefundDisplayType.SELL_INDEFINATE -> listOfNotNull(
            TradeType.MARGIN_CLOSE_BUY_INDEFINITE,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE else null
        )
        RefundDisplayType.BUY_INDEFINATE -> listOfNotNull(
            TradeType.MARGIN_CLOSE_SELL_INDEFINITE,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE else null
        )
        RefundDisplayType.SELL_SHORT -> listOfNotNull(
            TradeType.MARGIN_CLOSE_BUY_SHORT,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_SELL_SHORT else null
        )
        RefundDisplayType.BUY_SHORT -> listOf(TradeType.MARGIN_CLOSE_SELL_SHORT)
        RefundDisplayType.SELL_DAY -> listOfNotNull(
            TradeType.MARGIN_CLOSE_BUY_DAY,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_SELL_DAY else null
        )
        RefundDisplayType.BUY_DAY -> listOfNotNull(
            TradeType.MARGIN_CLOSE_SELL_DAY,
            if (!excludeActualTrade) TradeType.MARGIN_ACT_CLOSE_BUY_DAY else null
        )
    }
}

/**
 * OPENING, CLOSING, IOC and the rest have no payment reserve equivalent and give null.
 */
val OrderExecCondType.toPaymentReserveExecCondType: PaymentReserveExecCondType?
    get() {
        return when (this) {
            OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> PaymentReserveExecCondType.LIMIT_OR_CLOSING_MARKET
            OrderExecCondType.NONE_VALUE -> PaymentReserveExecCondType.NONE_VALUE
            OrderExecCondType.SOR -> PaymentReserveExecCondType.SOR
            else -> null
        }
    }

/**
 * One-to-one and exhaustive, so unlike toPaymentReserveExecCondType this never gives null, and a
 * new expiry type must be mapped before it compiles.
 */
val OrderExpDateType.toPaymentReserveExpDateType: PaymentReserveExpDateType
    get() {
        return when (this) {
            OrderExpDateType.DAY ->
                PaymentReserveExpDateType.DAY
            OrderExpDateType.WEEK ->
                PaymentReserveExpDateType.WEEK
            OrderExpDateType.CURRENT_SESSION ->
                PaymentReserveExpDateType.CURRENT_SESSION
        }
    }

/**
 * Declared on the nullable type so it can be read on null: null and NONE_VALUE both count as no
 * reserve.
 */
val PaymentReserveType?.hasPaymentReserve: Boolean
    get() = this != null && this != PaymentReserveType.NONE_VALUE

/**
 * Only SOR qualifies.
 */
val OrderExecCondType.isVisibleCrossTradeForCancelOrder: Boolean
    get() {
        return when (this) {
            OrderExecCondType.SOR -> true
            else -> false
        }
    }

/**
 * SOR in views other than STOCK_BUY and STOCK_SELL needs a PROFIT payment reserve.
 */
fun OrderExecCondType.isVisiblePaymentReserveExecConditionType(
    stock: TradeStock?,
    paymentReserveType: PaymentReserveType,
    orderViewType: OrderViewType
): Boolean {
    // Any condition other than SOR is visible whatever the inputs.
    return when (this) {
        OrderExecCondType.SOR -> {
            when (orderViewType) {
                OrderViewType.STOCK_BUY,
                OrderViewType.STOCK_SELL -> true
                else -> paymentReserveType == PaymentReserveType.PROFIT
            }
        }
        else -> true
    }
}

/**
 * True for the two DAY kinds, false for the six others.
 */
val RefundDisplayType.isDay: Boolean
    get() = when (this) {
        RefundDisplayType.SELL_DAY,
        RefundDisplayType.BUY_DAY -> true
        else -> false
    }

/**
 * Function form of isBuy; returns the same value.
 */
fun RefundDisplayType.isBuyRefund() = isBuy

/**
 * Exhaustive over all eight kinds with no else, so a new kind must be placed on a side before this
 * compiles.
 */
val RefundDisplayType.isBuy: Boolean
    get() = when (this) {
        RefundDisplayType.BUY_SHORT,
        RefundDisplayType.BUY_DAY,
        RefundDisplayType.BUY_DEFINATE,
        RefundDisplayType.BUY_INDEFINATE -> true
        RefundDisplayType.SELL_SHORT,
        RefundDisplayType.SELL_DAY,
        RefundDisplayType.SELL_DEFINATE,
        RefundDisplayType.SELL_INDEFINATE -> false
    }

/**
 * Opposite close trade shown for a payment reserve: STOCK_BUY gives STOCK_SELL, each new buy gives
 * its close sell and each new sell its close buy. Close, ACT_CLOSE and STOCK_SELL types give null.
 */
val TradeType.displayTradeTypeForPaymentReserve: TradeType?
    get() = when (this) {
        TradeType.STOCK_BUY -> TradeType.STOCK_SELL
        TradeType.MARGIN_NEW_BUY_DEFINITE -> TradeType.MARGIN_CLOSE_SELL_DEFINITE
        TradeType.MARGIN_NEW_BUY_INDEFINITE -> TradeType.MARGIN_CLOSE_SELL_INDEFINITE
        TradeType.MARGIN_NEW_BUY_DAY -> TradeType.MARGIN_CLOSE_SELL_DAY
        TradeType.MARGIN_NEW_BUY_SHORT -> TradeType.MARGIN_CLOSE_SELL_SHORT
        TradeType.MARGIN_NEW_SELL_DEFINITE -> TradeType.MARGIN_CLOSE_BUY_DEFINITE
        TradeType.MARGIN_NEW_SELL_INDEFINITE -> TradeType.MARGIN_CLOSE_BUY_INDEFINITE
        TradeType.MARGIN_NEW_SELL_DAY -> TradeType.MARGIN_CLOSE_BUY_DAY
        TradeType.MARGIN_NEW_SELL_SHORT -> TradeType.MARGIN_CLOSE_BUY_SHORT
        else -> null
    }

/**
 * Sign label for a payment reserve amount. Both strings are loaded before the when, even when the
 * result is empty. STOCK_SELL and the close sells show plus for isPlus, while the close buys flip
 * it: MARGIN_CLOSE_BUY_DAY with isPlus true gives the minus label. These groups are exactly the
 * outputs of displayTradeTypeForPaymentReserve; any other type gives an empty string.
 */
fun TradeType.prefixMarkForPaymentReserveType(context: Context, isPlus: Boolean): String {

    val positiveString =
        context.getString(R.string.stock_order_label_payment_reserve_plus)
    val negativeString =
        context.getString(R.string.stock_order_label_payment_reserve_minus)

    return when (this) {
        TradeType.STOCK_SELL -> {
            if (isPlus) {
                positiveString
            } else {
                negativeString
            }
        }
        TradeType.MARGIN_CLOSE_BUY_DEFINITE,
        TradeType.MARGIN_CLOSE_BUY_INDEFINITE,
        TradeType.MARGIN_CLOSE_BUY_SHORT,
        TradeType.MARGIN_CLOSE_BUY_DAY -> {
            if (isPlus) {
                negativeString
            } else {
                positiveString
            }
        }
        TradeType.MARGIN_CLOSE_SELL_DAY,
        TradeType.MARGIN_CLOSE_SELL_DEFINITE,
        TradeType.MARGIN_CLOSE_SELL_INDEFINITE,
        TradeType.MARGIN_CLOSE_SELL_SHORT -> {
            if (isPlus) {
                positiveString
            } else {
                negativeString
            }
        }
        else -> {
            ""
        }
    }
}

/**
 * None of the preset types depends on the flag, so every preset is enabled.
 */
fun StockSearchPresetConditionType.isEnabledForPresetCondition(enabledPresetCondition: Boolean): Boolean {
    return when (this) {
        else -> true
    }
}
