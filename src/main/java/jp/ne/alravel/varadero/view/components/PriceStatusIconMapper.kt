/*
 * Maps an optional price status to an icon name: VR_UP for UP, VR_DOWN for DOWN, and an empty
 * string for an absent value or any other status.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional

internal object PriceStatusIconMapper : Function<RxOptional<PriceStatus>, String> {
    override fun apply(status: RxOptional<PriceStatus>): String {
        // An absent status returns early with an empty string, so the when only sees a present
        // value.
        return when (status.value ?: return "") {
            PriceStatus.UP -> VaraderoFontIcons.Icon.VR_UP.name
            PriceStatus.DOWN -> VaraderoFontIcons.Icon.VR_DOWN.name
            else -> ""
        }
    }
}
