/*
 * Maps FavoriteViewType ordinals to case numbers 1 to 4 in the order SIMPLE, HEAT_MAP, DETAIL,
 * CHART, which swaps DETAIL and HEAT_MAP relative to FavoriteViewOrderSwitchMappings.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite;

import jp.ne.alravel.varadero.enums.FavoriteViewType;

public final class FavoriteViewTypeSwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[FavoriteViewType.values().length];

    static {
        $EnumSwitchMapping$0[FavoriteViewType.SIMPLE.ordinal()] = 1;
        $EnumSwitchMapping$0[FavoriteViewType.HEAT_MAP.ordinal()] = 2;
        $EnumSwitchMapping$0[FavoriteViewType.DETAIL.ordinal()] = 3;
        $EnumSwitchMapping$0[FavoriteViewType.CHART.ordinal()] = 4;
    }
}
