/*
 * Numbers the five TradeMarketType constants TSE, NSE, FSE, SSE and JNX 1 to 5 by ordinal; a
 * market type not listed reads 0 and matches no numbered case.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.TradeMarketType;

public final class TradeMarketSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[TradeMarketType.values().length];

    static {
        $EnumSwitchMapping$0[TradeMarketType.TSE.ordinal()] = 1;
        $EnumSwitchMapping$0[TradeMarketType.NSE.ordinal()] = 2;
        $EnumSwitchMapping$0[TradeMarketType.FSE.ordinal()] = 3;
        $EnumSwitchMapping$0[TradeMarketType.SSE.ordinal()] = 4;
        $EnumSwitchMapping$0[TradeMarketType.JNX.ordinal()] = 5;
    }
}
