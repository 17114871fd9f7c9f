/*
 * Maps SortOrder ASC to case 1 and DESC to case 2, at each constant's ordinal index.
 */
package jp.ne.alravel.varadero.enums;

public final class SortOrderSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[SortOrder.values().length];
        $EnumSwitchMapping$0[SortOrder.ASC.ordinal()] = 1;
        $EnumSwitchMapping$0[SortOrder.DESC.ordinal()] = 2;
    };
}
