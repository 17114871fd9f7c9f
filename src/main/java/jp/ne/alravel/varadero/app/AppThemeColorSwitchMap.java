/*
 * Maps each theme color type's ordinal to a one-based number: LIGHT reads 1, DARK reads 2, and any
 * other constant reads 0.
 */
package jp.ne.alravel.varadero.app;

import jp.ne.alravel.varadero.enums.AppThemeColorType;

/**
 * アプリテーマカラー種別に対するマップ.
 */
public final class AppThemeColorSwitchMap {

    /**
     * Sized from values() so that every ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AppThemeColorType.values().length];

    static {
        $EnumSwitchMapping$0[AppThemeColorType.LIGHT.ordinal()] = 1;
        $EnumSwitchMapping$0[AppThemeColorType.DARK.ordinal()] = 2;
    }
}
