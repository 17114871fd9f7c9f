/*
 * Maps the nine listed TradeType constants, by ordinal, to case numbers 1 through 9 in the order
 * written: STOCK_BUY first, then a sell and a buy for each margin kind. Any TradeType not listed
 * reads 0.
 */
package jp.ne.alravel.varadero.extensions.rx;

import jp.ne.alravel.varadero.enums.TradeType;

public final class TradeTypeSwitchMap {

    /**
     * The array length follows TradeType.values(), so every constant's ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TradeType.values().length];

    static {
        $EnumSwitchMapping$0[TradeType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_DEFINITE.ordinal()] = 2;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_DEFINITE.ordinal()] = 3;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_INDEFINITE.ordinal()] = 4;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_INDEFINITE.ordinal()] = 5;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_DAY.ordinal()] = 6;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_DAY.ordinal()] = 7;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_SHORT.ordinal()] = 8;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_SHORT.ordinal()] = 9;
    }
}
