/*
 * Gives each TradeMethodType constant a case number from 1 to 6 at its ordinal index.
 */
package jp.ne.alravel.varadero.enums;

public final class TradeMethodTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[TradeMethodType.values().length];
        $EnumSwitchMapping$0[TradeMethodType.EQUITY.ordinal()] = 1;
        $EnumSwitchMapping$0[TradeMethodType.TODAY.ordinal()] = 2;
        $EnumSwitchMapping$0[TradeMethodType.OFF_FLOOR.ordinal()] = 3;
        // The margin methods come last at 4 to 6, after EQUITY, TODAY and OFF_FLOOR at 1 to 3.
        $EnumSwitchMapping$0[TradeMethodType.MARGIN_OPEN.ordinal()] = 4;
        $EnumSwitchMapping$0[TradeMethodType.MARGIN_CLOSE.ordinal()] = 5;
        $EnumSwitchMapping$0[TradeMethodType.MARGIN_ACTUAL_RECEIPT_DELIVERY.ordinal()] = 6;
    };
}
