/*
 * Marks only UP_DOWN_RATIO, as 1, in an array indexed by StockAlertTriggerType ordinal; every
 * other type reads 0.
 */
package jp.ne.alravel.varadero.extensions.rx;

import jp.ne.alravel.varadero.enums.StockAlertTriggerType;

public final class StockAlertTriggerSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[StockAlertTriggerType.values().length];

    static {
        $EnumSwitchMapping$0[StockAlertTriggerType.UP_DOWN_RATIO.ordinal()] = 1;
    }
}
