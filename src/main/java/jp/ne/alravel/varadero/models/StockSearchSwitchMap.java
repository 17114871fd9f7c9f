/*
 * Numbers five StockSearchType constants 1 to 5 by ordinal, CONDITION first and MARGIN_SELLABLE
 * last, so MARGIN_SELLABLE is 5 here but 1 in StockSearchReverseSwitchMap; unlisted types read 0.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.StockSearchType;

public final class StockSearchSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[StockSearchType.values().length];

    static {
        $EnumSwitchMapping$0[StockSearchType.CONDITION.ordinal()] = 1;
        $EnumSwitchMapping$0[StockSearchType.BENEFIT.ordinal()] = 2;
        $EnumSwitchMapping$0[StockSearchType.INDUSTRIAL.ordinal()] = 3;
        $EnumSwitchMapping$0[StockSearchType.THEME.ordinal()] = 4;
        $EnumSwitchMapping$0[StockSearchType.MARGIN_SELLABLE.ordinal()] = 5;
    }
}
