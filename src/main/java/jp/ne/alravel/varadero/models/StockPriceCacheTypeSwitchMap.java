/*
 * Maps each StockPriceCache.Type ordinal to a case number, STOCK_BOARD to 1 and QUOTE to 2; any
 * other type reads 0.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.service.StockPriceCache;

public final class StockPriceCacheTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[StockPriceCache.Type.values().length];

    static {
        $EnumSwitchMapping$0[StockPriceCache.Type.STOCK_BOARD.ordinal()] = 1;
        $EnumSwitchMapping$0[StockPriceCache.Type.QUOTE.ordinal()] = 2;
    }
}
