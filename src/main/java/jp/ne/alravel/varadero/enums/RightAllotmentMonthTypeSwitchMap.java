/*
 * Maps each RightAllotmentMonthType constant to a case number from 1 to 12, JAN at 1 through DEC
 * at 12, kept at the constant's ordinal index.
 */
package jp.ne.alravel.varadero.enums;

public final class RightAllotmentMonthTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        // Because the table is keyed by ordinal, a month's case number does not depend on where it
        // is declared; reading at MAR.ordinal() gives 3.
        $EnumSwitchMapping$0 = new int[RightAllotmentMonthType.values().length];
        $EnumSwitchMapping$0[RightAllotmentMonthType.JAN.ordinal()] = 1;
        $EnumSwitchMapping$0[RightAllotmentMonthType.FEB.ordinal()] = 2;
        $EnumSwitchMapping$0[RightAllotmentMonthType.MAR.ordinal()] = 3;
        $EnumSwitchMapping$0[RightAllotmentMonthType.APR.ordinal()] = 4;
        $EnumSwitchMapping$0[RightAllotmentMonthType.MAY.ordinal()] = 5;
        $EnumSwitchMapping$0[RightAllotmentMonthType.JUN.ordinal()] = 6;
        $EnumSwitchMapping$0[RightAllotmentMonthType.JUL.ordinal()] = 7;
        $EnumSwitchMapping$0[RightAllotmentMonthType.AUG.ordinal()] = 8;
        $EnumSwitchMapping$0[RightAllotmentMonthType.SEP.ordinal()] = 9;
        $EnumSwitchMapping$0[RightAllotmentMonthType.OCT.ordinal()] = 10;
        $EnumSwitchMapping$0[RightAllotmentMonthType.NOV.ordinal()] = 11;
        $EnumSwitchMapping$0[RightAllotmentMonthType.DEC.ordinal()] = 12;
    };
}
