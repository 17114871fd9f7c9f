/*
 * Assigns each MarginBalanceSummaryListSortTerm constant a case number from 1 to 5 at its ordinal
 * index.
 */
package jp.ne.alravel.varadero.enums;

public final class MarginBalanceSummaryListSortTermSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[MarginBalanceSummaryListSortTerm.values().length];
        $EnumSwitchMapping$0[MarginBalanceSummaryListSortTerm.STOCK_CODE.ordinal()] = 1;
        // Unlike the list sort-term table, this one has no EXEC_DATE entry, so LIMIT_DATE takes 3
        // here rather than 4.
        $EnumSwitchMapping$0[MarginBalanceSummaryListSortTerm.BUY_SELL_TYPE.ordinal()] = 2;
        $EnumSwitchMapping$0[MarginBalanceSummaryListSortTerm.LIMIT_DATE.ordinal()] = 3;
        $EnumSwitchMapping$0[MarginBalanceSummaryListSortTerm.UNREALIZED_PL.ordinal()] = 4;
        $EnumSwitchMapping$0[MarginBalanceSummaryListSortTerm.TRADE_PRICE.ordinal()] = 5;
    };
}
