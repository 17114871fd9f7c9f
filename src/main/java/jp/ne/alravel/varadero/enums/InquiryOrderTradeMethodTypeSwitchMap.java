/*
 * Maps each InquiryOrderTradeMethodType constant's ordinal to a case number from 1 to 4 for
 * int-based branching.
 */
package jp.ne.alravel.varadero.enums;

public final class InquiryOrderTradeMethodTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        // Filled once, on first use of this class; calling values() here loads the enum first.
        $EnumSwitchMapping$0 = new int[InquiryOrderTradeMethodType.values().length];
        $EnumSwitchMapping$0[InquiryOrderTradeMethodType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[InquiryOrderTradeMethodType.STOCK.ordinal()] = 2;
        $EnumSwitchMapping$0[InquiryOrderTradeMethodType.MARGIN_NEW.ordinal()] = 3;
        $EnumSwitchMapping$0[InquiryOrderTradeMethodType.MARGIN_CLOSE.ordinal()] = 4;
    };
}
