/*
 * Holds two lookup tables filled when the class initializes, one keyed by AppThemeColorType
 * ordinals and one by FavoriteViewType ordinals, with 0 for any constant left unset.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite;

import jp.ne.alravel.varadero.enums.AppThemeColorType;
import jp.ne.alravel.varadero.enums.FavoriteViewType;

public final class FavoriteMarketIndexColumns {
    public static final int[] $EnumSwitchMapping$0 = new int[AppThemeColorType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        // LIGHT is 1 and DARK is 2.
        $EnumSwitchMapping$0[AppThemeColorType.LIGHT.ordinal()] = 1;
        $EnumSwitchMapping$0[AppThemeColorType.DARK.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[FavoriteViewType.values().length];
        // Numbers SIMPLE, DETAIL, HEAT_MAP and CHART 1 to 4.
        $EnumSwitchMapping$1[FavoriteViewType.SIMPLE.ordinal()] = 1;
        $EnumSwitchMapping$1[FavoriteViewType.DETAIL.ordinal()] = 2;
        $EnumSwitchMapping$1[FavoriteViewType.HEAT_MAP.ordinal()] = 3;
        $EnumSwitchMapping$1[FavoriteViewType.CHART.ordinal()] = 4;
    }
}
