/*
 * Builds five ordinal-indexed lookup tables. Four of them are separate arrays with the same
 * content, each mapping OrderConditionType NORMAL, TRIGGER and TRAILING to 1, 2 and 3. The fifth
 * maps OrderViewType MARGIN_NEW_BUY to 1 and MARGIN_NEW_SELL to 2. Any constant not set reads 0.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.OrderViewType;

public final class OrderConditionViewEnumMappings {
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
        $EnumSwitchMapping$1 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$1[normal.ordinal()] = 1;
        $EnumSwitchMapping$1[trigger.ordinal()] = 2;
        $EnumSwitchMapping$1[trailing.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$2[normal.ordinal()] = 1;
        $EnumSwitchMapping$2[trigger.ordinal()] = 2;
        $EnumSwitchMapping$2[trailing.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[OrderConditionType.values().length];
        $EnumSwitchMapping$3[normal.ordinal()] = 1;
        $EnumSwitchMapping$3[trigger.ordinal()] = 2;
        $EnumSwitchMapping$3[trailing.ordinal()] = 3;
        // Only the two new margin views get nonzero cases; the stock, day margin and closing views
        // read 0 here.
        $EnumSwitchMapping$4 = new int[OrderViewType.values().length];
        $EnumSwitchMapping$4[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 1;
        $EnumSwitchMapping$4[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 2;
    }
}
