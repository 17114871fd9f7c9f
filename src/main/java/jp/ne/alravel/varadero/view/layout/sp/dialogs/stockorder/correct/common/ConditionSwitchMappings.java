/*
 * Holds seven lookup tables, each an int array indexed by an enum constant's ordinal and filled
 * once when the class initializes. The first table is keyed by OrderViewType and the other six by
 * OrderConditionType. An entry holds a case number starting at 1. Any constant the static block
 * does not set reads 0, the Java default for a new int array.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.OrderViewType;

public final class ConditionSwitchMappings {
    /**
     * Sized from OrderViewType.values().length, so every ordinal falls inside the array. It is
     * allocated in the field initializer, which runs before the static block fills it.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderViewType.values().length];
    /**
     * The remaining six tables are final but are assigned only inside the static block, each
     * exactly once.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;

    static {
        // Numbers the ten listed order view types 1 through 10 in the order shown; any other
        // OrderViewType constant reads 0.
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
        // Tables 1 to 4 are built identically: NORMAL, TRIGGER and TRAILING map to 1, 2 and 3.
        $EnumSwitchMapping$1 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$1[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$1[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$1[OrderConditionType.TRAILING.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$2[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$2[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$2[OrderConditionType.TRAILING.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$3[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$3[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$3[OrderConditionType.TRAILING.ordinal()] = 3;
        $EnumSwitchMapping$4 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$4[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$4[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$4[OrderConditionType.TRAILING.ordinal()] = 3;
        // NORMAL is left out here, so NORMAL reads 0, TRIGGER 1 and TRAILING 2.
        $EnumSwitchMapping$5 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$5[OrderConditionType.TRIGGER.ordinal()] = 1;
        $EnumSwitchMapping$5[OrderConditionType.TRAILING.ordinal()] = 2;
        // Only TRAILING is set, to 1; NORMAL and TRIGGER both read 0.
        $EnumSwitchMapping$6 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$6[OrderConditionType.TRAILING.ordinal()] = 1;
    }
}
