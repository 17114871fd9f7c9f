/*
 * Maps ModeType NORMAL to case 1 and TEST to case 2, indexed by each constant's ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class ModeTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[ModeType.values().length];
        $EnumSwitchMapping$0[ModeType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[ModeType.TEST.ordinal()] = 2;
    };
}
