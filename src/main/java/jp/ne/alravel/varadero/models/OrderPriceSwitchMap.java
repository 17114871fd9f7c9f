/*
 * Holds six case-number tables indexed by enum ordinal: four over OrderPriceType and two over
 * OrderConditionType. Every price table numbers LIMIT 1 and MARKET 2, and both condition tables
 * number NORMAL 1, TRIGGER 2 and TRAILING 3; any constant not set reads 0.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.OrderConditionType;
import jp.ne.alravel.varadero.enums.OrderPriceType;

public final class OrderPriceSwitchMap {

    /**
     * $EnumSwitchMapping$0, 1, 3 and 4 are separate arrays with equal contents, so writing to one
     * leaves the other three unchanged.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderPriceType.values().length];

    static {
        $EnumSwitchMapping$0[OrderPriceType.LIMIT.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderPriceType.MARKET.ordinal()] = 2;
    }

    public static final int[] $EnumSwitchMapping$1 = new int[OrderPriceType.values().length];

    static {
        $EnumSwitchMapping$1[OrderPriceType.LIMIT.ordinal()] = 1;
        $EnumSwitchMapping$1[OrderPriceType.MARKET.ordinal()] = 2;
    }

    /**
     * Unlike OrderStatusSwitchMap, this table gives NORMAL a number, so TRIGGER is 2 here and not
     * 1.
     */
    public static final int[] $EnumSwitchMapping$2 = new int[OrderConditionType.values().length];

    static {
        $EnumSwitchMapping$2[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$2[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$2[OrderConditionType.TRAILING.ordinal()] = 3;
    }

    public static final int[] $EnumSwitchMapping$3 = new int[OrderPriceType.values().length];

    static {
        $EnumSwitchMapping$3[OrderPriceType.LIMIT.ordinal()] = 1;
        $EnumSwitchMapping$3[OrderPriceType.MARKET.ordinal()] = 2;
    }

    public static final int[] $EnumSwitchMapping$4 = new int[OrderPriceType.values().length];

    static {
        $EnumSwitchMapping$4[OrderPriceType.LIMIT.ordinal()] = 1;
        $EnumSwitchMapping$4[OrderPriceType.MARKET.ordinal()] = 2;
    }

    public static final int[] $EnumSwitchMapping$5 = new int[OrderConditionType.values().length];

    static {
        $EnumSwitchMapping$5[OrderConditionType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$5[OrderConditionType.TRIGGER.ordinal()] = 2;
        $EnumSwitchMapping$5[OrderConditionType.TRAILING.ordinal()] = 3;
    }
}
