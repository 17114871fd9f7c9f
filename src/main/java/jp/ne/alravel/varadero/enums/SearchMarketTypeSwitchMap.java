/*
 * Gives each SearchMarketType constant a case number from 1 to 7 at its ordinal index.
 */
package jp.ne.alravel.varadero.enums;

public final class SearchMarketTypeSwitchMap {
    
    public static final int[] $EnumSwitchMapping$0;
    static {
        $EnumSwitchMapping$0 = new int[SearchMarketType.values().length];
        $EnumSwitchMapping$0[SearchMarketType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchMarketType.TSE.ordinal()] = 2;
        $EnumSwitchMapping$0[SearchMarketType.NSE.ordinal()] = 3;
        $EnumSwitchMapping$0[SearchMarketType.FSE.ordinal()] = 4;
        $EnumSwitchMapping$0[SearchMarketType.SSE.ordinal()] = 5;
        $EnumSwitchMapping$0[SearchMarketType.JNX.ordinal()] = 6;
        // EXCEPT_JNX takes 7, the number NOT_JNX gets in the inquiry order market table, though
        // the two belong to different enums.
        $EnumSwitchMapping$0[SearchMarketType.EXCEPT_JNX.ordinal()] = 7;
    };
}
