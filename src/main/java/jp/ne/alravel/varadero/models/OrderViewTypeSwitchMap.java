/*
 * Holds six tables that map OrderViewType constants, by ordinal, to case numbers; each array is
 * sized from values() and filled once when the class loads. The first two tables cover only
 * STOCK_BUY and the four NEW views, and leave STOCK_SELL, the CLOSE views and BENEFIT_CROSS at 0.
 * The last four cover all eleven listed views in two orderings: $EnumSwitchMapping$2 and
 * $EnumSwitchMapping$3 put the DAY_MARGIN_NEW views before MARGIN_CLOSE, and $EnumSwitchMapping$4
 * and $EnumSwitchMapping$5 put MARGIN_CLOSE first.
 */
package jp.ne.alravel.varadero.models;

import jp.ne.alravel.varadero.enums.OrderViewType;

public final class OrderViewTypeSwitchMap {

    /**
     * Numbers STOCK_BUY 1, MARGIN_NEW_BUY 2, MARGIN_NEW_SELL 3, DAY_MARGIN_NEW_BUY 4 and
     * DAY_MARGIN_NEW_SELL 5; a lookup of STOCK_SELL reads 0 here, so it matches no numbered case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OrderViewType.values().length];

    static {
        $EnumSwitchMapping$0[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$0[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 2;
        $EnumSwitchMapping$0[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 3;
        $EnumSwitchMapping$0[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 4;
        $EnumSwitchMapping$0[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 5;
    }

    /**
     * Holds the same numbers as $EnumSwitchMapping$0 in a separate array, so writing to one does
     * not change the other.
     */
    public static final int[] $EnumSwitchMapping$1 = new int[OrderViewType.values().length];

    static {
        $EnumSwitchMapping$1[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$1[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 2;
        $EnumSwitchMapping$1[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 3;
        $EnumSwitchMapping$1[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 4;
        $EnumSwitchMapping$1[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 5;
    }

    /**
     * Numbers eleven views 1 to 11; for example, DAY_MARGIN_NEW_BUY is 5 and MARGIN_CLOSE_BUY is 7
     * in this table.
     */
    public static final int[] $EnumSwitchMapping$2 = new int[OrderViewType.values().length];

    static {
        $EnumSwitchMapping$2[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$2[OrderViewType.STOCK_SELL.ordinal()] = 2;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 3;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 4;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 5;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 6;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_CLOSE_BUY.ordinal()] = 7;
        $EnumSwitchMapping$2[OrderViewType.MARGIN_CLOSE_SELL.ordinal()] = 8;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_CLOSE_BUY.ordinal()] = 9;
        $EnumSwitchMapping$2[OrderViewType.DAY_MARGIN_CLOSE_SELL.ordinal()] = 10;
        $EnumSwitchMapping$2[OrderViewType.BENEFIT_CROSS.ordinal()] = 11;
    }

    /**
     * Same contents as $EnumSwitchMapping$2, in its own array.
     */
    public static final int[] $EnumSwitchMapping$3 = new int[OrderViewType.values().length];

    static {
        $EnumSwitchMapping$3[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$3[OrderViewType.STOCK_SELL.ordinal()] = 2;
        $EnumSwitchMapping$3[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 3;
        $EnumSwitchMapping$3[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 4;
        $EnumSwitchMapping$3[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 5;
        $EnumSwitchMapping$3[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 6;
        $EnumSwitchMapping$3[OrderViewType.MARGIN_CLOSE_BUY.ordinal()] = 7;
        $EnumSwitchMapping$3[OrderViewType.MARGIN_CLOSE_SELL.ordinal()] = 8;
        $EnumSwitchMapping$3[OrderViewType.DAY_MARGIN_CLOSE_BUY.ordinal()] = 9;
        $EnumSwitchMapping$3[OrderViewType.DAY_MARGIN_CLOSE_SELL.ordinal()] = 10;
        $EnumSwitchMapping$3[OrderViewType.BENEFIT_CROSS.ordinal()] = 11;
    }

    /**
     * Here MARGIN_CLOSE_BUY is 5 and DAY_MARGIN_NEW_BUY is 7, the reverse of their places in
     * $EnumSwitchMapping$2, so the same case number names a different view in each of these two
     * tables.
     */
    public static final int[] $EnumSwitchMapping$4 = new int[OrderViewType.values().length];

    static {
        $EnumSwitchMapping$4[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$4[OrderViewType.STOCK_SELL.ordinal()] = 2;
        $EnumSwitchMapping$4[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 3;
        $EnumSwitchMapping$4[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 4;
        $EnumSwitchMapping$4[OrderViewType.MARGIN_CLOSE_BUY.ordinal()] = 5;
        $EnumSwitchMapping$4[OrderViewType.MARGIN_CLOSE_SELL.ordinal()] = 6;
        $EnumSwitchMapping$4[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 7;
        $EnumSwitchMapping$4[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 8;
        $EnumSwitchMapping$4[OrderViewType.DAY_MARGIN_CLOSE_BUY.ordinal()] = 9;
        $EnumSwitchMapping$4[OrderViewType.DAY_MARGIN_CLOSE_SELL.ordinal()] = 10;
        $EnumSwitchMapping$4[OrderViewType.BENEFIT_CROSS.ordinal()] = 11;
    }

    /**
     * Same contents as $EnumSwitchMapping$4; BENEFIT_CROSS is 11 in all four of the full tables.
     */
    public static final int[] $EnumSwitchMapping$5 = new int[OrderViewType.values().length];

    static {
        $EnumSwitchMapping$5[OrderViewType.STOCK_BUY.ordinal()] = 1;
        $EnumSwitchMapping$5[OrderViewType.STOCK_SELL.ordinal()] = 2;
        $EnumSwitchMapping$5[OrderViewType.MARGIN_NEW_BUY.ordinal()] = 3;
        $EnumSwitchMapping$5[OrderViewType.MARGIN_NEW_SELL.ordinal()] = 4;
        $EnumSwitchMapping$5[OrderViewType.MARGIN_CLOSE_BUY.ordinal()] = 5;
        $EnumSwitchMapping$5[OrderViewType.MARGIN_CLOSE_SELL.ordinal()] = 6;
        $EnumSwitchMapping$5[OrderViewType.DAY_MARGIN_NEW_BUY.ordinal()] = 7;
        $EnumSwitchMapping$5[OrderViewType.DAY_MARGIN_NEW_SELL.ordinal()] = 8;
        $EnumSwitchMapping$5[OrderViewType.DAY_MARGIN_CLOSE_BUY.ordinal()] = 9;
        $EnumSwitchMapping$5[OrderViewType.DAY_MARGIN_CLOSE_SELL.ordinal()] = 10;
        $EnumSwitchMapping$5[OrderViewType.BENEFIT_CROSS.ordinal()] = 11;
    }
}
