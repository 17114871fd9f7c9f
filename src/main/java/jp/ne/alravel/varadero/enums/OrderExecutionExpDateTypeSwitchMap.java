/*
 * Gives each OrderExecutionExpDateType constant a case number from 1 to 5 at its ordinal index.
 */
package jp.ne.alravel.varadero.enums;

public final class OrderExecutionExpDateTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[OrderExecutionExpDateType.values().length];
        $EnumSwitchMapping$0[OrderExecutionExpDateType.DAY.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderExecutionExpDateType.WEEK.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderExecutionExpDateType.CURRENT_SESSION.ordinal()] = 3;
        // The session values start at 3 with CURRENT_SESSION; MORNING_SESSION and
        // AFTERNOON_SESSION take 4 and 5.
        $EnumSwitchMapping$0[OrderExecutionExpDateType.MORNING_SESSION.ordinal()] = 4;
        $EnumSwitchMapping$0[OrderExecutionExpDateType.AFTERNOON_SESSION.ordinal()] = 5;
    };
}
