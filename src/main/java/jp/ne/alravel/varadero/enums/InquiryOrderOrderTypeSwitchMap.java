/*
 * Gives each InquiryOrderOrderType constant a case number from 1 to 6, stored at that constant's
 * ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class InquiryOrderOrderTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[InquiryOrderOrderType.values().length];
        // Numbers follow the order of this list, not the enum's declaration order:
        // ALL_EXCLUDE_ONE_DAY_MARGIN gets 1 wherever it is declared.
        $EnumSwitchMapping$0[InquiryOrderOrderType.ALL_EXCLUDE_ONE_DAY_MARGIN.ordinal()] = 1;
        $EnumSwitchMapping$0[InquiryOrderOrderType.ONE_DAY_MARGIN.ordinal()] = 2;
        $EnumSwitchMapping$0[InquiryOrderOrderType.ALL_INCLUDE_ONE_DAY_MARGIN.ordinal()] = 3;
        $EnumSwitchMapping$0[InquiryOrderOrderType.STOCK_MARGIN_INCLUDE_CROSS.ordinal()] = 4;
        $EnumSwitchMapping$0[InquiryOrderOrderType.CLEAR.ordinal()] = 5;
        $EnumSwitchMapping$0[InquiryOrderOrderType.ALL_INCLUDE_CROSS.ordinal()] = 6;
    };
}
