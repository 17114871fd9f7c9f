/*
 * Turns one price status subject into two derived streams, an icon name and a text colour, so
 * setting status updates both.
 */
package jp.ne.alravel.varadero.view.components

import jp.ne.alravel.varadero.enums.PriceStatus
import simplex.laguna.core.rx.optionalSubject

class PriceStatusViewModel(
    private val textColor: Int,
    private val upColor: Int,
    private val downColor: Int
) {
    val status = optionalSubject<PriceStatus>(null)

    val iconName = status.map(PriceStatusIconMapper)

    /**
     * Absent or other statuses fall back to textColor; e.g. UP gives upColor and DOWN gives
     * downColor.
     */
    val colorStream = status.map {
        when (it.value) {
            PriceStatus.UP -> upColor
            PriceStatus.DOWN -> downColor
            else -> textColor
        }
    }
}
