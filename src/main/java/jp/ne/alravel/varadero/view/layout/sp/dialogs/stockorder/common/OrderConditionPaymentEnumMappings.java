/*
 * Keeps eight ordinal-indexed lookup tables over OrderConditionType, OrderViewType and
 * PaymentReserveType. Each table turns the constants it lists into case numbers counting up from 1
 * and leaves every other constant at 0. Tables 3 and 5 give PROFIT 1 and PROFIT_AND_LOSS 2. Tables
 * 4 and 6 give LOSS 1 and PROFIT_AND_LOSS 2. The three condition tables each cover a different
 * subset, so one constant can carry different numbers in different tables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.OrderViewType;
import jp.ne.alravel.varadero.enums.PaymentReserveType;

public final class OrderConditionPaymentEnumMappings {
    /**
     * Only this array is made in its declaration; the static block runs after it and creates the
     * other seven before filling them.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderConditionType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;

    static {
        // Only NORMAL and TRAILING are set, to 1 and 2, so TRIGGER and CROSS read 0 in this table.
        $EnumSwitchMapping$0[OrderConditionType.NORMAL.ordinal()] = 1;
        OrderConditionType trailing = OrderConditionType.TRAILING;
        $EnumSwitchMapping$0[trailing.ordinal()] = 2;
        // Holds a single case: CROSS reads 1, and every other condition reads 0.
        $EnumSwitchMapping$1 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$1[OrderConditionType.CROSS.ordinal()] = 1;
        // Numbers ten buy and sell view types 1 to 10 in the order written, then BENEFIT_CROSS as
        // 11; view types not listed read 0.
        $EnumSwitchMapping$2 = new int[OrderViewType.values().length];
        $EnumSwitchMapping$2[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$2[OrderViewType.STOCK_SELL.ordinal()] = 2;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 3;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 4;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 5;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 6;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_CLOSE_BUY.ordinal()] = 7;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_CLOSE_SELL.ordinal()] = 8;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_CLOSE_BUY.ordinal()] = 9;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_CLOSE_SELL.ordinal()] = 10;
        $EnumSwitchMapping$2[OrderViewType.BENEFIT_CROSS.ordinal()] = 11;
        // PROFIT is kept in a local so that table 5 reuses it; LOSS reads 0 here.
        $EnumSwitchMapping$3 = new int[PaymentReserveType.values().length];
        PaymentReserveType profit = PaymentReserveType.PROFIT;
        $EnumSwitchMapping$3[profit.ordinal()] = 1;
        PaymentReserveType profitAndLoss = PaymentReserveType.PROFIT_AND_LOSS;
        $EnumSwitchMapping$3[profitAndLoss.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[PaymentReserveType.values().length];
        PaymentReserveType loss = PaymentReserveType.LOSS;
        $EnumSwitchMapping$4[loss.ordinal()] = 1;
        $EnumSwitchMapping$4[profitAndLoss.ordinal()] = 2;
        // Same content as table 3, in a separate array.
        $EnumSwitchMapping$5 = new int[PaymentReserveType.values().length];
        $EnumSwitchMapping$5[profit.ordinal()] = 1;
        $EnumSwitchMapping$5[profitAndLoss.ordinal()] = 2;
        $EnumSwitchMapping$6 = new int[PaymentReserveType.values().length];
        $EnumSwitchMapping$6[loss.ordinal()] = 1;
        $EnumSwitchMapping$6[profitAndLoss.ordinal()] = 2;
        // TRIGGER is 1 and TRAILING is 2. Table 0 also gives TRAILING 2, but there case 1 is
        // NORMAL, not TRIGGER.
        $EnumSwitchMapping$7 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$7[OrderConditionType.TRIGGER.ordinal()] = 1;
        $EnumSwitchMapping$7[trailing.ordinal()] = 2;
    }
}
