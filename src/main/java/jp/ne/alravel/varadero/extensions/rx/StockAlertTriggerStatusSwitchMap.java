/*
 * Maps StockAlertTriggerStatusType ordinals to case numbers: DISABLED 1, ENABLED 2 and TRIGGERED
 * 3; any other constant reads 0 from the zero-filled array.
 */
package jp.ne.alravel.varadero.extensions.rx;

import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType;

public final class StockAlertTriggerStatusSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[StockAlertTriggerStatusType.values().length];

    static {
        $EnumSwitchMapping$0[StockAlertTriggerStatusType.DISABLED.ordinal()] = 1;
        $EnumSwitchMapping$0[StockAlertTriggerStatusType.ENABLED.ordinal()] = 2;
        $EnumSwitchMapping$0[StockAlertTriggerStatusType.TRIGGERED.ordinal()] = 3;
    }
}
