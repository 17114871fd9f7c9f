/*
 * Maps each TradeType constant to a case number from 1 to 25, stored in an int array at the index
 * equal to the constant's ordinal, so branching code reads one slot and switches on a fixed
 * number.
 */
package jp.ne.alravel.varadero.enums;

public final class TradeTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        // Sized from values(), so every ordinal indexes a slot; any constant not listed below
        // keeps Java's default 0.
        $EnumSwitchMapping$0 = new int[TradeType.values().length];
        $EnumSwitchMapping$0[TradeType.STOCK_SELL.ordinal()] = 1;
        $EnumSwitchMapping$0[TradeType.STOCK_BUY.ordinal()] = 2;
        // The margin cases come in groups by term: 3 to 6 definite, 7 to 10 indefinite, then
        // actual close definite at 11 and 12 and indefinite at 13 and 14.
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_DEFINITE.ordinal()] = 3;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_DEFINITE.ordinal()] = 4;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_SELL_DEFINITE.ordinal()] = 5;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_BUY_DEFINITE.ordinal()] = 6;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_INDEFINITE.ordinal()] = 7;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_INDEFINITE.ordinal()] = 8;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_SELL_INDEFINITE.ordinal()] = 9;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_BUY_INDEFINITE.ordinal()] = 10;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE.ordinal()] = 11;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE.ordinal()] = 12;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE.ordinal()] = 13;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE.ordinal()] = 14;
        // Day cases run 15 to 20 and short cases 21 to 25; the short group has one actual-close
        // entry, MARGIN_ACT_CLOSE_SELL_SHORT at 25.
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_DAY.ordinal()] = 15;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_DAY.ordinal()] = 16;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_SELL_DAY.ordinal()] = 17;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_BUY_DAY.ordinal()] = 18;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_BUY_DAY.ordinal()] = 19;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_SELL_DAY.ordinal()] = 20;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_SHORT.ordinal()] = 21;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_BUY_SHORT.ordinal()] = 22;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_SELL_SHORT.ordinal()] = 23;
        $EnumSwitchMapping$0[TradeType.MARGIN_CLOSE_BUY_SHORT.ordinal()] = 24;
        $EnumSwitchMapping$0[TradeType.MARGIN_ACT_CLOSE_SELL_SHORT.ordinal()] = 25;
    };
}
