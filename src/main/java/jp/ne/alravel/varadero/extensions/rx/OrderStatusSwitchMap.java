/*
 * Holds eight lookup tables, each an int array indexed by a constant's ordinal in one enum and
 * giving the case number used to branch on that enum; a constant not written into a table reads 0
 * from the zero-filled array. Each array is sized from values().length, so every ordinal of its
 * enum stays in range, and each static block fills its array once when the class loads, before any
 * read. Tables over the same enum can differ: $EnumSwitchMapping$5 numbers two OrderExecCondType
 * constants, but $EnumSwitchMapping$7 numbers only one.
 */
package jp.ne.alravel.varadero.extensions.rx;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.OrderExecCondType;
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType;
import jp.ne.alravel.varadero.enums.OrderStatusType;
import jp.ne.alravel.varadero.enums.PaymentReserveExpDateType;

public final class OrderStatusSwitchMap {

    /**
     * Gives the thirteen listed OrderStatusType constants distinct numbers, 1 to 13, in the order
     * written; any constant not listed reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderStatusType.values().length];

    static {
        $EnumSwitchMapping$0[OrderStatusType.OBSERVE.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderStatusType.ACCEPTED.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderStatusType.ORDERED.ordinal()] = 3;
        $EnumSwitchMapping$0[OrderStatusType.CORRECTING.ordinal()] = 4;
        $EnumSwitchMapping$0[OrderStatusType.CORRECTED.ordinal()] = 5;
        $EnumSwitchMapping$0[OrderStatusType.CANCELING.ordinal()] = 6;
        $EnumSwitchMapping$0[OrderStatusType.WAIT_ORDER.ordinal()] = 7;
        $EnumSwitchMapping$0[OrderStatusType.CANCELLED.ordinal()] = 8;
        $EnumSwitchMapping$0[OrderStatusType.EXPIRED.ordinal()] = 9;
        $EnumSwitchMapping$0[OrderStatusType.GTC_EXPIRED.ordinal()] = 10;
        $EnumSwitchMapping$0[OrderStatusType.GTC_PART_EXPIRED.ordinal()] = 11;
        $EnumSwitchMapping$0[OrderStatusType.EXECUTED.ordinal()] = 12;
        $EnumSwitchMapping$0[OrderStatusType.EXECUTED_PART.ordinal()] = 13;
    }

    /**
     * Covers only CANCELLED, EXECUTED, EXPIRED, GTC_EXPIRED and GTC_PART_EXPIRED, numbered 1 to 5;
     * for example, ACCEPTED reads 0 here although it reads 2 in $EnumSwitchMapping$0.
     */
    public static final int[] $EnumSwitchMapping$1 = new int[OrderStatusType.values().length];

    static {
        $EnumSwitchMapping$1[OrderStatusType.CANCELLED.ordinal()] = 1;
        $EnumSwitchMapping$1[OrderStatusType.EXECUTED.ordinal()] = 2;
        $EnumSwitchMapping$1[OrderStatusType.EXPIRED.ordinal()] = 3;
        $EnumSwitchMapping$1[OrderStatusType.GTC_EXPIRED.ordinal()] = 4;
        $EnumSwitchMapping$1[OrderStatusType.GTC_PART_EXPIRED.ordinal()] = 5;
    }

    /**
     * Marks only WEEK, as 1, so a lookup separates WEEK from every other OrderExecutionExpDateType
     * constant, which reads 0; $EnumSwitchMapping$6 holds the same content in its own array.
     */
    public static final int[] $EnumSwitchMapping$2 = new int[OrderExecutionExpDateType.values().length];

    static {
        $EnumSwitchMapping$2[OrderExecutionExpDateType.WEEK.ordinal()] = 1;
    }

    public static final int[] $EnumSwitchMapping$3 = new int[PaymentReserveExpDateType.values().length];

    static {
        $EnumSwitchMapping$3[PaymentReserveExpDateType.WEEK.ordinal()] = 1;
    }

    /**
     * Numbers TRIGGER 1 and TRAILING 2, as OrderConditionSwitchMap does; other condition types
     * read 0.
     */
    public static final int[] $EnumSwitchMapping$4 = new int[OrderConditionType.values().length];

    static {
        $EnumSwitchMapping$4[OrderConditionType.TRIGGER.ordinal()] = 1;
        $EnumSwitchMapping$4[OrderConditionType.TRAILING.ordinal()] = 2;
    }

    /**
     * CLOSE_CROSS_NOT_ORDERED is 1 and CLOSE_CROSS_ORDERED is 2 here, while $EnumSwitchMapping$7
     * marks only CLOSE_CROSS_NOT_ORDERED and leaves CLOSE_CROSS_ORDERED at 0.
     */
    public static final int[] $EnumSwitchMapping$5 = new int[OrderExecCondType.values().length];

    static {
        $EnumSwitchMapping$5[OrderExecCondType.CLOSE_CROSS_NOT_ORDERED.ordinal()] = 1;
        $EnumSwitchMapping$5[OrderExecCondType.CLOSE_CROSS_ORDERED.ordinal()] = 2;
    }

    public static final int[] $EnumSwitchMapping$6 = new int[OrderExecutionExpDateType.values().length];

    static {
        $EnumSwitchMapping$6[OrderExecutionExpDateType.WEEK.ordinal()] = 1;
    }

    public static final int[] $EnumSwitchMapping$7 = new int[OrderExecCondType.values().length];

    static {
        $EnumSwitchMapping$7[OrderExecCondType.CLOSE_CROSS_NOT_ORDERED.ordinal()] = 1;
    }
}
