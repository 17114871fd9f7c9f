/*
 * Builds an external page URL from a value, an enabled flag and the app's current theme color, and
 * hands the formatting to UrlResource.formatExternalUrl.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.UrlResource
import jp.ne.alravel.varadero.models.getAppThemeColor

object ExternalUrlBuilder {
    fun buildUrl(
        url: ExternalUrl,
        value: String?,
        enabled: Boolean,
        context: Context?
    ): String? {
        // A null value or null context returns null before any formatting is done.
        if (value == null || context == null)
            return null
        // The flag is passed as text, "1" for enabled and "0" otherwise.
        val enabledValue = when (enabled) {
            true -> "1"
            false -> "0"
        }
        // Only the DARK theme maps to "black"; every other theme color maps to "white".
        val theme = if (ApplicationProperty.getAppThemeColor() == AppThemeColorType.DARK) "black" else "white"
        return UrlResource.formatExternalUrl(url, value, enabledValue, theme)
    }
}
