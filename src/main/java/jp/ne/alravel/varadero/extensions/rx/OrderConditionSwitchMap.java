/*
 * Maps each OrderConditionType constant, by ordinal, to a case number: TRIGGER to 1, TRAILING to
 * 2, and every other constant to 0.
 */
package jp.ne.alravel.varadero.extensions.rx;

import jp.ne.alravel.varadero.enums.OrderConditionType;

public final class OrderConditionSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[OrderConditionType.values().length];

    static {
        $EnumSwitchMapping$0[OrderConditionType.TRIGGER.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderConditionType.TRAILING.ordinal()] = 2;
    }
}
