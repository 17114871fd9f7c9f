/*
 * Holds one lookup table from each OrderViewType ordinal to a case number, filled once when the
 * class initializes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common;

import jp.ne.alravel.varadero.enums.OrderViewType;

public final class DrawLineColumns {
    /**
     * Sized to OrderViewType.values().length, so any ordinal is in range; entries left unset stay
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderViewType.values().length];

    static {
        // Gives the ten view types the numbers 1 to 10, in the same order as the first table in
        // ConditionSwitchMappings.
        $EnumSwitchMapping$0[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderViewType.STOCK_SELL.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 3;
        $EnumSwitchMapping$0[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 4;
        $EnumSwitchMapping$0[OrderViewType.MARGIN_CLOSE_BUY.ordinal()] = 5;
        $EnumSwitchMapping$0[OrderViewType.MARGIN_CLOSE_SELL.ordinal()] = 6;
        $EnumSwitchMapping$0[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 7;
        $EnumSwitchMapping$0[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 8;
        $EnumSwitchMapping$0[OrderViewType.DAY_MARGIN_CLOSE_BUY.ordinal()] = 9;
        $EnumSwitchMapping$0[OrderViewType.DAY_MARGIN_CLOSE_SELL.ordinal()] = 10;
    }
}
