/*
 * Maps a checkbox's checked state to the on or off check drawable for the current app theme,
 * wrapped in an RxOptional so it can serve as an RxJava mapping function.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import simplex.laguna.core.rx.RxOptional

object CheckboxIconMapper : Function<Boolean, RxOptional<out Int>> {

    override fun apply(isChecked: Boolean): RxOptional<out Int> {
        // The theme is read on every call, so the next mapped state follows a theme change; for
        // example, true under DARK gives ic_check_on_dark.
        val res = when (ApplicationProperty.getAppThemeColor()) {
            AppThemeColorType.LIGHT -> if (isChecked) R.drawable.ic_check_on_light else R.drawable.ic_check_off_light
            AppThemeColorType.DARK -> if (isChecked) R.drawable.ic_check_on_dark else R.drawable.ic_check_off_dark
        }

        return RxOptional(res)
    }
}
