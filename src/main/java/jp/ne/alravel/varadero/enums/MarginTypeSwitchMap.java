/*
 * Maps each MarginType constant's ordinal to a case number for int branching: GENERAL_SHORT 1,
 * GENERAL_INDEFINITE 2, GENERAL_DAY 3, SYSTEM_DEFINITE 4.
 */
package jp.ne.alravel.varadero.enums;

public final class MarginTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[MarginType.values().length];
        $EnumSwitchMapping$0[MarginType.GENERAL_SHORT.ordinal()] = 1;
        $EnumSwitchMapping$0[MarginType.GENERAL_INDEFINITE.ordinal()] = 2;
        $EnumSwitchMapping$0[MarginType.GENERAL_DAY.ordinal()] = 3;
        $EnumSwitchMapping$0[MarginType.SYSTEM_DEFINITE.ordinal()] = 4;
    };
}
