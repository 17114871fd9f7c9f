/*
 * Maps the theme color to the plain string "light" or "dark" for its two values.
 */
package jp.ne.alravel.varadero.enums.switchmaps

import jp.ne.alravel.varadero.enums.AppThemeColorType

/**
 * アプリのテーマカラーに応じた文字列を得る(light/darkどちらかの文字列)
 */
fun AppThemeColorType.darkOrLight() = when (this) {
    AppThemeColorType.LIGHT -> {
        "light"
    }
    AppThemeColorType.DARK -> {
        "dark"
    }
}
