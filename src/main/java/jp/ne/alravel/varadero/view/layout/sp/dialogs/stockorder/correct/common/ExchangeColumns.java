/*
 * Holds two tables from PaymentReserveType ordinals to case numbers, with 0 for any constant not
 * set.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common;

import jp.ne.alravel.varadero.enums.PaymentReserveType;

public final class ExchangeColumns {
    public static final int[] $EnumSwitchMapping$0 = new int[PaymentReserveType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // PROFIT and PROFIT_AND_LOSS get 1 and 2, while LOSS reads 0.
        $EnumSwitchMapping$0[PaymentReserveType.PROFIT.ordinal()] = 1;
        $EnumSwitchMapping$0[PaymentReserveType.PROFIT_AND_LOSS.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[PaymentReserveType.values().length];
        // Mirror table: LOSS is 1, PROFIT_AND_LOSS is 2 and PROFIT reads 0.
        $EnumSwitchMapping$1[PaymentReserveType.LOSS.ordinal()] = 1;
        $EnumSwitchMapping$1[PaymentReserveType.PROFIT_AND_LOSS.ordinal()] = 2;
    }
}
