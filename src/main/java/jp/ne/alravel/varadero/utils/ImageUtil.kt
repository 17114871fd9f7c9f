/*
 * Resolves a drawable resource id by adding the app's dark or light theme and a screen-width
 * bucket to a base name.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.enums.switchmaps.darkOrLight
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.ui.extensions.getRealDisplayDpWidth

object ImageUtil {

    enum class DeviceDpWidth(val rawValue: Int) {
        DP_360(360),
        DP_393(393),
        DP_412(412);
    }

    fun getDrawableId(context: Context, fragment: Fragment, name: String): Int {
        val dpWidth = fragment.getRealDisplayDpWidth().toInt()
        // Picks the smallest bucket at least as wide as the screen, or the widest bucket
        // otherwise. For example, 380dp gives 393, 300dp gives 360 and 500dp gives 412.
        val deviceDpWidth: DeviceDpWidth? = (DeviceDpWidth.values().firstOrNull {
            dpWidth <= it.rawValue
        } ?: DeviceDpWidth.values().lastOrNull())
        // The drawable name is base + theme + width, e.g. mask_p010_dark_360; getIdentifier returns
        // 0 when no such drawable exists.
        return fragment.resources.getIdentifier(name + "_" + ApplicationProperty.appThemeColor.darkOrLight() + "_" + deviceDpWidth?.rawValue, "drawable", context.packageName)
    }
}
