/*
 * Fills three separate but identical tables sized to StockAlertTriggerStatusType, each mapping
 * TRIGGERED to 1 and ENABLED to 2 by ordinal, with every other status reading 0. The first array
 * is created in its declaration, and the static block runs after it, so that array exists before
 * the block writes into it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail;

import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType;

public final class StockAlertDetailEnumMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[StockAlertTriggerStatusType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        StockAlertTriggerStatusType triggered = StockAlertTriggerStatusType.TRIGGERED;
        $EnumSwitchMapping$0[triggered.ordinal()] = 1;
        StockAlertTriggerStatusType enabled = StockAlertTriggerStatusType.ENABLED;
        $EnumSwitchMapping$0[enabled.ordinal()] = 2;
        // A new array, so writes to one table never show up in the others.
        $EnumSwitchMapping$1 = new int[StockAlertTriggerStatusType.values().length];
        $EnumSwitchMapping$1[triggered.ordinal()] = 1;
        $EnumSwitchMapping$1[enabled.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[StockAlertTriggerStatusType.values().length];
        $EnumSwitchMapping$2[triggered.ordinal()] = 1;
        $EnumSwitchMapping$2[enabled.ordinal()] = 2;
    }
}
