/*
 * Maps FavoriteViewType ordinals to case numbers; only CHART is set, to 1, and every other view
 * type reads 0.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite;

import jp.ne.alravel.varadero.enums.FavoriteViewType;

public final class FavoriteGroupColumns {
    public static final int[] $EnumSwitchMapping$0 = new int[FavoriteViewType.values().length];

    static {
        $EnumSwitchMapping$0[FavoriteViewType.CHART.ordinal()] = 1;
    }
}
