/*
 * Maps each OrderExecCondType constant to a case number from 1 to 11, stored at the array index
 * equal to the constant's ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class OrderExecCondTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[OrderExecCondType.values().length];
        // NONE_VALUE takes case 1, so 0 stays free and appears only for a constant not listed
        // below; a reader can treat 0 as unmatched.
        $EnumSwitchMapping$0[OrderExecCondType.NONE_VALUE.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderExecCondType.OPENING.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderExecCondType.CLOSING.ordinal()] = 3;
        $EnumSwitchMapping$0[OrderExecCondType.LIMIT_OR_CLOSING_MARKET.ordinal()] = 4;
        $EnumSwitchMapping$0[OrderExecCondType.IOC.ordinal()] = 5;
        $EnumSwitchMapping$0[OrderExecCondType.FAK.ordinal()] = 6;
        $EnumSwitchMapping$0[OrderExecCondType.SOR.ordinal()] = 7;
        $EnumSwitchMapping$0[OrderExecCondType.CROSS.ordinal()] = 8;
        $EnumSwitchMapping$0[OrderExecCondType.CROSS_RESERVATION.ordinal()] = 9;
        $EnumSwitchMapping$0[OrderExecCondType.CLOSE_CROSS_NOT_ORDERED.ordinal()] = 10;
        $EnumSwitchMapping$0[OrderExecCondType.CLOSE_CROSS_ORDERED.ordinal()] = 11;
    };
}
