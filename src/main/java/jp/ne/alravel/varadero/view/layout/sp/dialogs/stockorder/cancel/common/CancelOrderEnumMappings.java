/*
 * Holds five lookup tables that turn enum constants into case numbers by ordinal. Tables 0 to 2
 * are identical and map OrderConditionType NORMAL, TRIGGER and TRAILING to 1, 2 and 3. Tables 3
 * and 4 cover PaymentReserveType, one for the profit side and one for the loss side, and both give
 * PROFIT_AND_LOSS case 2. Constants that are not set read 0.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.PaymentReserveType;

public final class CancelOrderEnumMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[OrderConditionType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        OrderConditionType normal = OrderConditionType.NORMAL;
        $EnumSwitchMapping$0[normal.ordinal()] = 1;
        OrderConditionType trigger = OrderConditionType.TRIGGER;
        $EnumSwitchMapping$0[trigger.ordinal()] = 2;
        OrderConditionType trailing = OrderConditionType.TRAILING;
        $EnumSwitchMapping$0[trailing.ordinal()] = 3;
        // Built as its own array with the same values as table 0.
        $EnumSwitchMapping$1 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$1[normal.ordinal()] = 1;
        $EnumSwitchMapping$1[trigger.ordinal()] = 2;
        $EnumSwitchMapping$1[trailing.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$2[normal.ordinal()] = 1;
        $EnumSwitchMapping$2[trigger.ordinal()] = 2;
        $EnumSwitchMapping$2[trailing.ordinal()] = 3;
        // LOSS is left at 0 here, so only PROFIT and PROFIT_AND_LOSS get nonzero cases.
        $EnumSwitchMapping$3 = new int[PaymentReserveType.values().length];
        $EnumSwitchMapping$3[PaymentReserveType.PROFIT.ordinal()] = 1;
        PaymentReserveType profitAndLoss = PaymentReserveType.PROFIT_AND_LOSS;
        $EnumSwitchMapping$3[profitAndLoss.ordinal()] = 2;
        // Mirrors table 3 for the loss side: LOSS is 1, PROFIT_AND_LOSS is 2 and PROFIT reads 0.
        $EnumSwitchMapping$4 = new int[PaymentReserveType.values().length];
        $EnumSwitchMapping$4[PaymentReserveType.LOSS.ordinal()] = 1;
        $EnumSwitchMapping$4[profitAndLoss.ordinal()] = 2;
    }
}
