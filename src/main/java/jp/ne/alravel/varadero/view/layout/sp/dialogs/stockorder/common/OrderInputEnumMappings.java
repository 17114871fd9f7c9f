/*
 * Two ordinal-indexed lookup tables. One maps DepositOperationType NET_LINK to 1 and TRANSFER to
 * 2. The other maps OrderInputType STOCK, MARGIN and MARGIN_CLOSE to 1, 2 and 3. Constants not set
 * read 0.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common;

import jp.ne.alravel.varadero.enums.DepositOperationType;
import jp.ne.alravel.varadero.enums.OrderInputType;

public final class OrderInputEnumMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[DepositOperationType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[DepositOperationType.NET_LINK.ordinal()] = 1;
        $EnumSwitchMapping$0[DepositOperationType.TRANSFER.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[OrderInputType.values().length];
        $EnumSwitchMapping$1[OrderInputType.STOCK.ordinal()] = 1;
        $EnumSwitchMapping$1[OrderInputType.MARGIN.ordinal()] = 2;
        $EnumSwitchMapping$1[OrderInputType.MARGIN_CLOSE.ordinal()] = 3;
    }
}
