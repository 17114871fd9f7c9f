/*
 * Assigns case numbers 1 to 4 to the OrderConditionType constants NORMAL, TRIGGER, TRAILING and
 * CROSS, stored at each constant's ordinal so a lookup costs one array read.
 */
package jp.ne.alravel.varadero.enums;

public final class OrderConditionTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$0[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderConditionType.TRAILING.ordinal()] = 3;
        $EnumSwitchMapping$0[OrderConditionType.CROSS.ordinal()] = 4;
    };
}
