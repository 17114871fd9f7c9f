/*
 * Maps each IntervalType constant, from TICK through MONTH, to a case number from 1 to 13, stored
 * in an int array indexed by the constant's ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class IntervalTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        // The array has one slot per enum constant, so a lookup with any constant's ordinal stays
        // in bounds; an unlisted constant would read 0, which matches no case number here.
        $EnumSwitchMapping$0 = new int[IntervalType.values().length];
        $EnumSwitchMapping$0[IntervalType.TICK.ordinal()] = 1;
        $EnumSwitchMapping$0[IntervalType.ONE_MINUTE.ordinal()] = 2;
        $EnumSwitchMapping$0[IntervalType.TWO_MINUTES.ordinal()] = 3;
        $EnumSwitchMapping$0[IntervalType.THREE_MINUTES.ordinal()] = 4;
        $EnumSwitchMapping$0[IntervalType.FOUR_MINUTES.ordinal()] = 5;
        $EnumSwitchMapping$0[IntervalType.FIVE_MINUTES.ordinal()] = 6;
        $EnumSwitchMapping$0[IntervalType.TEN_MINUTES.ordinal()] = 7;
        $EnumSwitchMapping$0[IntervalType.FIFTEEN_MINUTES.ordinal()] = 8;
        $EnumSwitchMapping$0[IntervalType.THIRTY_MINUTES.ordinal()] = 9;
        $EnumSwitchMapping$0[IntervalType.SIXTY_MINUTES.ordinal()] = 10;
        $EnumSwitchMapping$0[IntervalType.DAY.ordinal()] = 11;
        $EnumSwitchMapping$0[IntervalType.WEEK.ordinal()] = 12;
        $EnumSwitchMapping$0[IntervalType.MONTH.ordinal()] = 13;
    };
}
