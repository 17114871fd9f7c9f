/*
 * Gives each InquiryOrderOrderStatusType constant a case number from 1 to 5, keyed by ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class InquiryOrderOrderStatusTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        // Sized from values(), so every ordinal is a valid index; a constant left out of the list
        // below would read as 0.
        $EnumSwitchMapping$0 = new int[InquiryOrderOrderStatusType.values().length];
        $EnumSwitchMapping$0[InquiryOrderOrderStatusType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[InquiryOrderOrderStatusType.VALID.ordinal()] = 2;
        $EnumSwitchMapping$0[InquiryOrderOrderStatusType.INVALID.ordinal()] = 3;
        $EnumSwitchMapping$0[InquiryOrderOrderStatusType.EXECUTED.ordinal()] = 4;
        $EnumSwitchMapping$0[InquiryOrderOrderStatusType.COLLECTABLE_OR_CANCELLABLE.ordinal()] = 5;
    };
}
