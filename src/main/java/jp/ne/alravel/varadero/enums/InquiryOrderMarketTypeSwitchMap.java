/*
 * Maps each InquiryOrderMarketType constant, by its ordinal, to a fixed case number from 1 to 7,
 * so branching code gets the same number for a constant whatever position it holds in the enum.
 */
package jp.ne.alravel.varadero.enums;

public final class InquiryOrderMarketTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[InquiryOrderMarketType.values().length];
        $EnumSwitchMapping$0[InquiryOrderMarketType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[InquiryOrderMarketType.TSE.ordinal()] = 2;
        $EnumSwitchMapping$0[InquiryOrderMarketType.NSE.ordinal()] = 3;
        $EnumSwitchMapping$0[InquiryOrderMarketType.FSE.ordinal()] = 4;
        $EnumSwitchMapping$0[InquiryOrderMarketType.SSE.ordinal()] = 5;
        $EnumSwitchMapping$0[InquiryOrderMarketType.JNX.ordinal()] = 6;
        $EnumSwitchMapping$0[InquiryOrderMarketType.NOT_JNX.ordinal()] = 7;
    };
}
