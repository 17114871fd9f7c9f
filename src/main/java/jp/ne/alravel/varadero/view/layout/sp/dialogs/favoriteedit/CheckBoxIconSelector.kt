/*
 * RxJava BiFunction that picks a checkbox icon name from two selection flags.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

class CheckBoxIconSelector : BiFunction<Boolean, Boolean, String> {
    override fun apply(allSelected: Boolean, anySelected: Boolean): String {
        // Checks run in order, so all-selected wins: (true, true) gives ON, (false, true) gives
        // the partial ANY_ON icon, and (false, false) gives OFF.
        val icon = when {
            allSelected -> VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ON
            anySelected -> VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ANY_ON
            else -> VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_OFF
        }
        return icon.name
    }
}
