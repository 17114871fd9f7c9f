package jp.ne.alravel.varadero.enums.switchmaps

import jp.ne.alravel.varadero.enums.MarginBalanceListSortTerm
import jp.ne.alravel.varadero.enums.MarginBalanceListSortType
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryListSortTerm
import jp.ne.alravel.varadero.enums.SortOrder

/**
 * ソート順を得る
 */
fun MarginBalanceListSortType.marginBalanceListSortOrder(): SortOrder = when (this) {
    // Direction comes only from the ASC or DESC suffix. Together with marginBalanceListSortTerm it
    // splits a type into a pair, e.g. PROFIT_DESC gives (UNREALIZED_PL, DESC).
    MarginBalanceListSortType.CODE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.CODE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.TYPE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.TYPE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.DAY_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.DAY_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.REQUIRE_DATE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.REQUIRE_DATE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.PROFIT_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.PROFIT_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.COST_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.COST_DESC -> {
        SortOrder.DESC
    }
}

/**
 * ソート順種別を得る
 */
fun MarginBalanceListSortType.marginBalanceListSortTerm(): MarginBalanceListSortTerm = when (this) {
    // Each ASC and DESC pair shares one term, so a term alone does not fix the direction. COST
    // sorts by trade price and REQUIRE_DATE by limit date.
    MarginBalanceListSortType.CODE_ASC -> {
        MarginBalanceListSortTerm.STOCK_CODE
    }
    MarginBalanceListSortType.CODE_DESC -> {
        MarginBalanceListSortTerm.STOCK_CODE
    }
    MarginBalanceListSortType.TYPE_ASC -> {
        MarginBalanceListSortTerm.BUY_SELL_TYPE
    }
    MarginBalanceListSortType.TYPE_DESC -> {
        MarginBalanceListSortTerm.BUY_SELL_TYPE
    }
    MarginBalanceListSortType.DAY_ASC -> {
        MarginBalanceListSortTerm.EXEC_DATE
    }
    MarginBalanceListSortType.DAY_DESC -> {
        MarginBalanceListSortTerm.EXEC_DATE
    }
    MarginBalanceListSortType.REQUIRE_DATE_ASC -> {
        MarginBalanceListSortTerm.LIMIT_DATE
    }
    MarginBalanceListSortType.REQUIRE_DATE_DESC -> {
        MarginBalanceListSortTerm.LIMIT_DATE
    }
    MarginBalanceListSortType.PROFIT_ASC -> {
        MarginBalanceListSortTerm.UNREALIZED_PL
    }
    MarginBalanceListSortType.PROFIT_DESC -> {
        MarginBalanceListSortTerm.UNREALIZED_PL
    }
    MarginBalanceListSortType.COST_ASC -> {
        MarginBalanceListSortTerm.TRADE_PRICE
    }
    MarginBalanceListSortType.COST_DESC -> {
        MarginBalanceListSortTerm.TRADE_PRICE
    }
}

/**
 * 信用残高サマリーリスト用のソート順種別を得る
 */
fun MarginBalanceListSortType.marginBalanceSummaryListSortTerm(): MarginBalanceSummaryListSortTerm? =
        when (this) {
            // Mirrors marginBalanceListSortTerm for every type except the execution-date sort.
            MarginBalanceListSortType.CODE_ASC -> {
                MarginBalanceSummaryListSortTerm.STOCK_CODE
            }
            MarginBalanceListSortType.CODE_DESC -> {
                MarginBalanceSummaryListSortTerm.STOCK_CODE
            }
            MarginBalanceListSortType.TYPE_ASC -> {
                MarginBalanceSummaryListSortTerm.BUY_SELL_TYPE
            }
            MarginBalanceListSortType.TYPE_DESC -> {
                MarginBalanceSummaryListSortTerm.BUY_SELL_TYPE
            }
            // The summary list has no execution-date term, so both DAY types give null. This is
            // the only nullable result among these mappings, and callers must handle it.
            MarginBalanceListSortType.DAY_ASC -> null
            MarginBalanceListSortType.DAY_DESC -> null
            MarginBalanceListSortType.REQUIRE_DATE_ASC -> {
                MarginBalanceSummaryListSortTerm.LIMIT_DATE
            }
            MarginBalanceListSortType.REQUIRE_DATE_DESC -> {
                MarginBalanceSummaryListSortTerm.LIMIT_DATE
            }
            MarginBalanceListSortType.PROFIT_ASC -> {
                MarginBalanceSummaryListSortTerm.UNREALIZED_PL
            }
            MarginBalanceListSortType.PROFIT_DESC -> {
                MarginBalanceSummaryListSortTerm.UNREALIZED_PL
            }
            MarginBalanceListSortType.COST_ASC -> {
                MarginBalanceSummaryListSortTerm.TRADE_PRICE
            }
            MarginBalanceListSortType.COST_DESC -> {
                MarginBalanceSummaryListSortTerm.TRADE_PRICE
            }
        }
