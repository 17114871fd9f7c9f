/*
 * Maps SearchMarginType ALL, GENERAL_SPECIFIC_SHORT and ONE_DAY, by ordinal, to case numbers 1, 2
 * and 3 for int-based branching.
 */
package jp.ne.alravel.varadero.enums;

public final class SearchMarginTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[SearchMarginType.values().length];
        $EnumSwitchMapping$0[SearchMarginType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchMarginType.GENERAL_SPECIFIC_SHORT.ordinal()] = 2;
        $EnumSwitchMapping$0[SearchMarginType.ONE_DAY.ordinal()] = 3;
    };
}
