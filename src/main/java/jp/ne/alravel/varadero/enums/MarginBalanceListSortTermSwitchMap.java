/*
 * Assigns each MarginBalanceListSortTerm constant a case number from 1 to 6, kept at the index
 * equal to that constant's ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class MarginBalanceListSortTermSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[MarginBalanceListSortTerm.values().length];
        // Example: reading the array at STOCK_CODE.ordinal() yields 1, and at
        // TRADE_PRICE.ordinal() yields 6.
        $EnumSwitchMapping$0[MarginBalanceListSortTerm.STOCK_CODE.ordinal()] = 1;
        $EnumSwitchMapping$0[MarginBalanceListSortTerm.BUY_SELL_TYPE.ordinal()] = 2;
        $EnumSwitchMapping$0[MarginBalanceListSortTerm.EXEC_DATE.ordinal()] = 3;
        $EnumSwitchMapping$0[MarginBalanceListSortTerm.LIMIT_DATE.ordinal()] = 4;
        $EnumSwitchMapping$0[MarginBalanceListSortTerm.UNREALIZED_PL.ordinal()] = 5;
        $EnumSwitchMapping$0[MarginBalanceListSortTerm.TRADE_PRICE.ordinal()] = 6;
    };
}
