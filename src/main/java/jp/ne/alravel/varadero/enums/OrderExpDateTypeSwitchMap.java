/*
 * Maps OrderExpDateType DAY, WEEK and CURRENT_SESSION by ordinal to case numbers 1, 2 and 3, the
 * same numbers those names get in the execution expiry table.
 */
package jp.ne.alravel.varadero.enums;

public final class OrderExpDateTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[OrderExpDateType.values().length];
        $EnumSwitchMapping$0[OrderExpDateType.DAY.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderExpDateType.WEEK.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderExpDateType.CURRENT_SESSION.ordinal()] = 3;
    };
}
