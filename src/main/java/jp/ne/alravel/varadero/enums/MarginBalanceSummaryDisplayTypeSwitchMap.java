/*
 * Maps the MarginBalanceSummaryDisplayType constants NORMAL, DIVIDE_PL and DIVIDE_PL_RATE, by
 * ordinal, to case numbers 1, 2 and 3, so code can branch on a stable int.
 */
package jp.ne.alravel.varadero.enums;

public final class MarginBalanceSummaryDisplayTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[MarginBalanceSummaryDisplayType.values().length];
        $EnumSwitchMapping$0[MarginBalanceSummaryDisplayType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[MarginBalanceSummaryDisplayType.DIVIDE_PL.ordinal()] = 2;
        $EnumSwitchMapping$0[MarginBalanceSummaryDisplayType.DIVIDE_PL_RATE.ordinal()] = 3;
    };
}
