package jp.ne.alravel.varadero.view.components

import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.junit.Assert.assertEquals
import org.junit.Test
import simplex.laguna.core.rx.RxOptional

/**
 * A price cell's status drives its colour and arrow icon: up and down highlight, anything else
 * stays in the plain text colour without an icon.
 */
class PriceStatusViewModelTest {
    private val vm = PriceStatusViewModel(textColor = 1, upColor = 2, downColor = 3)

    private fun current(status: PriceStatus?): Pair<Int, String> {
        vm.status.onNext(RxOptional(status))
        return vm.colorStream.blockingFirst() to vm.iconName.blockingFirst()
    }

    @Test
    fun upHighlightsWithUpColourAndArrow() {
        assertEquals(2 to VaraderoFontIcons.Icon.VR_UP.name, current(PriceStatus.UP))
    }

    @Test
    fun downHighlightsWithDownColourAndArrow() {
        assertEquals(3 to VaraderoFontIcons.Icon.VR_DOWN.name, current(PriceStatus.DOWN))
    }

    @Test
    fun unchangedOrUnknownStaysPlain() {
        assertEquals(1 to "", current(PriceStatus.SAME))
        assertEquals(1 to "", current(null))
    }
}
