/*
 * Splits a margin balance list sort choice into its parts: a direction, a term for the detail list
 * and a term for the summary list. Each function is an exhaustive when over the same twelve sort
 * types, so a new type does not compile until all three have a branch for it. The two term
 * functions drop the direction, and only the summary one can return null.
 */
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
    // splits a type into a pair, e.g. PL_DESC gives (UNREALIZED_PL, DESC).
    MarginBalanceListSortType.STOCK_CODE_ASC -> {
        // Every branch picks the order named by the type's suffix, so a new type whose name does
        // not end in ASC or DESC needs its direction chosen by hand here.
        SortOrder.ASC
    }
    MarginBalanceListSortType.STOCK_CODE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.BUY_SELL_TYPE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.BUY_SELL_TYPE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.EXEC_DATE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.EXEC_DATE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.LIMIT_DATE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.LIMIT_DATE_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.PL_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.PL_DESC -> {
        SortOrder.DESC
    }
    MarginBalanceListSortType.TRADE_PRICE_ASC -> {
        SortOrder.ASC
    }
    MarginBalanceListSortType.TRADE_PRICE_DESC -> {
        SortOrder.DESC
    }
}

/**
 * ソート順種別を得る
 */
fun MarginBalanceListSortType.marginBalanceListSortTerm(): MarginBalanceListSortTerm = when (this) {
    // Each ASC and DESC pair shares one term, so a term alone does not fix the direction. TRADE_PRICE
    // sorts by trade price and LIMIT_DATE by limit date.
    MarginBalanceListSortType.STOCK_CODE_ASC -> {
        // Both directions of a pair return the same term, so two types can be compared by term
        // alone to see whether only the direction differs. For example, STOCK_CODE_ASC and
        // STOCK_CODE_DESC both give STOCK_CODE.
        MarginBalanceListSortTerm.STOCK_CODE
    }
    MarginBalanceListSortType.STOCK_CODE_DESC -> {
        MarginBalanceListSortTerm.STOCK_CODE
    }
    MarginBalanceListSortType.BUY_SELL_TYPE_ASC -> {
        MarginBalanceListSortTerm.BUY_SELL_TYPE
    }
    MarginBalanceListSortType.BUY_SELL_TYPE_DESC -> {
        MarginBalanceListSortTerm.BUY_SELL_TYPE
    }
    MarginBalanceListSortType.EXEC_DATE_ASC -> {
        MarginBalanceListSortTerm.EXEC_DATE
    }
    MarginBalanceListSortType.EXEC_DATE_DESC -> {
        MarginBalanceListSortTerm.EXEC_DATE
    }
    MarginBalanceListSortType.LIMIT_DATE_ASC -> {
        MarginBalanceListSortTerm.LIMIT_DATE
    }
    MarginBalanceListSortType.LIMIT_DATE_DESC -> {
        MarginBalanceListSortTerm.LIMIT_DATE
    }
    // The PL pair is the only one whose term is named differently from its sort type prefix.
    MarginBalanceListSortType.PL_ASC -> {
        MarginBalanceListSortTerm.UNREALIZED_PL
    }
    MarginBalanceListSortType.PL_DESC -> {
        MarginBalanceListSortTerm.UNREALIZED_PL
    }
    MarginBalanceListSortType.TRADE_PRICE_ASC -> {
        MarginBalanceListSortTerm.TRADE_PRICE
    }
    MarginBalanceListSortType.TRADE_PRICE_DESC -> {
        MarginBalanceListSortTerm.TRADE_PRICE
    }
}

/**
 * 信用残高サマリーリスト用のソート順種別を得る
 */
fun MarginBalanceListSortType.marginBalanceSummaryListSortTerm(): MarginBalanceSummaryListSortTerm? =
        when (this) {
            // Apart from EXEC_DATE, each type maps to the summary term with the same name as its
            // detail-list term. For example, LIMIT_DATE_DESC gives LIMIT_DATE from both functions.
            MarginBalanceListSortType.STOCK_CODE_ASC -> {
                MarginBalanceSummaryListSortTerm.STOCK_CODE
            }
            MarginBalanceListSortType.STOCK_CODE_DESC -> {
                MarginBalanceSummaryListSortTerm.STOCK_CODE
            }
            MarginBalanceListSortType.BUY_SELL_TYPE_ASC -> {
                MarginBalanceSummaryListSortTerm.BUY_SELL_TYPE
            }
            MarginBalanceListSortType.BUY_SELL_TYPE_DESC -> {
                MarginBalanceSummaryListSortTerm.BUY_SELL_TYPE
            }
            // The summary list has no execution-date term, so both EXEC_DATE types give null. This is
            // the only nullable result among these mappings, and callers must handle it.
            MarginBalanceListSortType.EXEC_DATE_ASC -> null
            // A direction still exists for this type, since marginBalanceListSortOrder gives DESC,
            // even though no summary term does.
            MarginBalanceListSortType.EXEC_DATE_DESC -> null
            MarginBalanceListSortType.LIMIT_DATE_ASC -> {
                MarginBalanceSummaryListSortTerm.LIMIT_DATE
            }
            MarginBalanceListSortType.LIMIT_DATE_DESC -> {
                MarginBalanceSummaryListSortTerm.LIMIT_DATE
            }
            // PL maps to UNREALIZED_PL here too, matching the detail-list mapping.
            MarginBalanceListSortType.PL_ASC -> {
                MarginBalanceSummaryListSortTerm.UNREALIZED_PL
            }
            MarginBalanceListSortType.PL_DESC -> {
                MarginBalanceSummaryListSortTerm.UNREALIZED_PL
            }
            MarginBalanceListSortType.TRADE_PRICE_ASC -> {
                MarginBalanceSummaryListSortTerm.TRADE_PRICE
            }
            MarginBalanceListSortType.TRADE_PRICE_DESC -> {
                MarginBalanceSummaryListSortTerm.TRADE_PRICE
            }
        }
