/*
 * Maps TradeType ordinals to case numbers: MARGIN_NEW_SELL_SHORT is 1, MARGIN_NEW_SELL_INDEFINITE
 * is 2, and every other trade type reads 0.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross;

import jp.ne.alravel.varadero.enums.TradeType;

public final class TradeTypeSwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[TradeType.values().length];

    static {
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_SHORT.ordinal()] = 1;
        $EnumSwitchMapping$0[TradeType.MARGIN_NEW_SELL_INDEFINITE.ordinal()] = 2;
    }
}
