/*
 * Numbers MARGIN_SELLABLE 1, BENEFIT 2 and CONDITION 3 by StockSearchType ordinal, the reverse of
 * their order in StockSearchSwitchMap; INDUSTRIAL, THEME and any other type read 0.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.StockSearchType;

public final class StockSearchReverseSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[StockSearchType.values().length];

    static {
        $EnumSwitchMapping$0[StockSearchType.MARGIN_SELLABLE.ordinal()] = 1;
        $EnumSwitchMapping$0[StockSearchType.BENEFIT.ordinal()] = 2;
        $EnumSwitchMapping$0[StockSearchType.CONDITION.ordinal()] = 3;
    }
}
