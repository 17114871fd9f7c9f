/*
 * Holds six lookup tables, each filled once when the class initializes. The first two are indexed
 * by OrderConditionType ordinals and the last four by PaymentReserveType ordinals. Each entry is a
 * case number starting at 1, and constants the static block skips read 0.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.PaymentReserveType;

public final class OrderSwitchMappings {
    /**
     * Only this table is allocated in its initializer; the other five are created in the static
     * block, each sized to its own enum's value count.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderConditionType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;

    static {
        // All three conditions are numbered: NORMAL 1, TRIGGER 2, TRAILING 3.
        $EnumSwitchMapping$0[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderConditionType.TRAILING.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[OrderConditionType.values().length];
        // NORMAL is skipped, so it reads 0 while TRIGGER is 1 and TRAILING is 2.
        $EnumSwitchMapping$1[OrderConditionType.TRIGGER.ordinal()] = 1;
        $EnumSwitchMapping$1[OrderConditionType.TRAILING.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[PaymentReserveType.values().length];
        // Tables 2 and 4 are built the same way: PROFIT 1, PROFIT_AND_LOSS 2, LOSS 0.
        $EnumSwitchMapping$2[PaymentReserveType.PROFIT.ordinal()] = 1;
        $EnumSwitchMapping$2[PaymentReserveType.PROFIT_AND_LOSS.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[PaymentReserveType.values().length];
        // Tables 3 and 5 are built the same way: LOSS 1, PROFIT_AND_LOSS 2, PROFIT 0.
        $EnumSwitchMapping$3[PaymentReserveType.LOSS.ordinal()] = 1;
        $EnumSwitchMapping$3[PaymentReserveType.PROFIT_AND_LOSS.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[PaymentReserveType.values().length];
        $EnumSwitchMapping$4[PaymentReserveType.PROFIT.ordinal()] = 1;
        $EnumSwitchMapping$4[PaymentReserveType.PROFIT_AND_LOSS.ordinal()] = 2;
        $EnumSwitchMapping$5 = new int[PaymentReserveType.values().length];
        $EnumSwitchMapping$5[PaymentReserveType.LOSS.ordinal()] = 1;
        $EnumSwitchMapping$5[PaymentReserveType.PROFIT_AND_LOSS.ordinal()] = 2;
    }
}
