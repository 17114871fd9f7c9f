/*
 * Maps each TradeStopMaskType constant to a case number from 1 to 10, stored at the array index
 * equal to that constant's ordinal.
 */
package jp.ne.alravel.varadero.enums;

public final class TradeStopMaskTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[TradeStopMaskType.values().length];
        $EnumSwitchMapping$0[TradeStopMaskType.NONE_VALUE.ordinal()] = 1;
        // From here the sell and buy variants alternate in pairs, sell first, so each sell case is
        // even and its buy partner the next odd number; SAME_DAY ends the table at 10.
        $EnumSwitchMapping$0[TradeStopMaskType.SELL_MARKET_ORDER.ordinal()] = 2;
        $EnumSwitchMapping$0[TradeStopMaskType.BUY_MARKET_ORDER.ordinal()] = 3;
        $EnumSwitchMapping$0[TradeStopMaskType.SELL_ORDER_FOR_RESIDENT_ALIEN.ordinal()] = 4;
        $EnumSwitchMapping$0[TradeStopMaskType.BUY_ORDER_FOR_RESIDENT_ALIEN.ordinal()] = 5;
        $EnumSwitchMapping$0[TradeStopMaskType.SELL_ORDER.ordinal()] = 6;
        $EnumSwitchMapping$0[TradeStopMaskType.BUY_ORDER.ordinal()] = 7;
        $EnumSwitchMapping$0[TradeStopMaskType.SELL_DAY_ORDER.ordinal()] = 8;
        $EnumSwitchMapping$0[TradeStopMaskType.BUY_DAY_ORDER.ordinal()] = 9;
        $EnumSwitchMapping$0[TradeStopMaskType.SAME_DAY.ordinal()] = 10;
    };
}
