/*
 * Turns an optional alert trigger status into icon text. A triggered alert gives the restricted
 * icon's name in braces, while an enabled, disabled or absent status gives an empty string.
 */
package jp.ne.alravel.varadero.extensions.rx

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional

internal object StockAlertTriggerIconMapper : Function<RxOptional<StockAlertTriggerStatusType>, String> {
    override fun apply(it: RxOptional<StockAlertTriggerStatusType>): String {
        return it.value?.let {
            // A when used as a value must be exhaustive, so adding a status to the enum requires a
            // new branch here.
            when (it) {
                StockAlertTriggerStatusType.TRIGGERED -> {
                    // Icon font markup: the icon name in braces
                    "{" + VaraderoFontIcons.Icon.VR_RESTRICTED.name + "}"
                }
                StockAlertTriggerStatusType.ENABLED,
                StockAlertTriggerStatusType.DISABLED -> {
                    ""
                }
            }
        } ?: ""
    }
}
