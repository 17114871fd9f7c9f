/*
 * Maps each TradeMarketType constant's ordinal to a case number for int branching: OTC is 1, and
 * TSE, NSE, FSE, SSE and JNX take 2 through 6.
 */
package jp.ne.alravel.varadero.enums;

public final class TradeMarketTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[TradeMarketType.values().length];
        $EnumSwitchMapping$0[TradeMarketType.OTC.ordinal()] = 1;
        $EnumSwitchMapping$0[TradeMarketType.TSE.ordinal()] = 2;
        $EnumSwitchMapping$0[TradeMarketType.NSE.ordinal()] = 3;
        $EnumSwitchMapping$0[TradeMarketType.FSE.ordinal()] = 4;
        $EnumSwitchMapping$0[TradeMarketType.SSE.ordinal()] = 5;
        $EnumSwitchMapping$0[TradeMarketType.JNX.ordinal()] = 6;
    };
}
