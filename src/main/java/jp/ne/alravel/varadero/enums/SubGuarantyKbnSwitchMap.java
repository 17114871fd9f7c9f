/*
 * Assigns each SubGuarantyKbn constant a case number from 1 to 5, kept at the index equal to its
 * ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class SubGuarantyKbnSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[SubGuarantyKbn.values().length];
        // NONE_VALUE still gets its own case, 1, distinct from the 0 an unlisted constant would
        // read.
        $EnumSwitchMapping$0[SubGuarantyKbn.NONE_VALUE.ordinal()] = 1;
        $EnumSwitchMapping$0[SubGuarantyKbn.NORMAL.ordinal()] = 2;
        $EnumSwitchMapping$0[SubGuarantyKbn.MARGIN_DEPOSIT.ordinal()] = 3;
        $EnumSwitchMapping$0[SubGuarantyKbn.ISSUE_DATE_DEPOSIT.ordinal()] = 4;
        $EnumSwitchMapping$0[SubGuarantyKbn.MARGIN.ordinal()] = 5;
    };
}
