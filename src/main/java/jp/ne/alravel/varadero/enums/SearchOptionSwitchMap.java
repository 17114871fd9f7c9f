/*
 * Maps SearchOption ALL, EACH_MARGIN and BUY_SELL_TYPE to case numbers 1, 2 and 3, stored at each
 * constant's ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class SearchOptionSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[SearchOption.values().length];
        $EnumSwitchMapping$0[SearchOption.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchOption.EACH_MARGIN.ordinal()] = 2;
        $EnumSwitchMapping$0[SearchOption.BUY_SELL_TYPE.ordinal()] = 3;
    };
}
