/*
 * Maps SymbolType ordinals to case numbers, STOCK to 1 and MARKET_INDEX to 2; every other symbol
 * type reads 0.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.SymbolType;

public final class SymbolTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[SymbolType.values().length];

    static {
        $EnumSwitchMapping$0[SymbolType.STOCK.ordinal()] = 1;
        $EnumSwitchMapping$0[SymbolType.MARKET_INDEX.ordinal()] = 2;
    }
}
