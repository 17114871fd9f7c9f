/*
 * Drives a DecimalEntryModel through the calls a number pad makes and checks either the text being
 * typed or the value left committed. Each test starts an edit with commitInput, types or deletes
 * characters, then either finishes the edit, which commits the typed text, or stops it, which
 * leaves the earlier value in place.
 */
package simplex.laguna.ui.views

import java.math.BigDecimal
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.TradeStockAmountPickerProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.optionalValue

/**
 * The number pad's entry rules through the order amount entry as the stock order form builds it
 * (share quantity pad, integers only): typed keys, the decimal point, empty commit and cancel.
 */
@RunWith(RobolectricTestRunner::class)
class DecimalEntryModelTest {

    /**
     * integerOnly is switched on before any test touches the model, so every test runs the pad in
     * integer mode.
     */
    private fun entry() = DecimalEntryModel(TradeStockAmountPickerProvider()).apply { integerOnly.onNext(true) }

    @Test
    fun typedKeysCommitAsTheValue() {
        val m = entry()
        m.commitInput()
        m.appendTyped("1"); m.appendTyped("2")
        m.finishEditing()
        // compareTo rather than equals, because BigDecimal.equals also compares scale and would
        // tell 12 from 12.0.
        assertEquals(0, BigDecimal("12").compareTo(m.decimalValue.optionalValue))
    }

    @Test
    fun integerOnlyIgnoresTheDecimalPoint() {
        val m = entry()
        m.commitInput()
        m.appendTyped("3"); m.appendTyped("."); m.appendTyped("5")
        // The point key is dropped in integer mode, so the 3 and the 5 join into 35.
        assertEquals("35", m.inputText.value)
    }

    @Test
    fun emptyInputCommitsNoValue() {
        val m = entry()
        m.setDecimalValue(BigDecimal.TEN)
        m.commitInput()
        // Two deletes remove both digits of 10, so finishing commits empty input and clears the
        // value.
        m.deleteLastChar(); m.deleteLastChar()
        m.finishEditing()
        assertNull(m.decimalValue.optionalValue)
    }

    @Test
    fun cancelledPadKeepsTheCommittedValue() {
        val m = entry()
        m.setDecimalValue(BigDecimal.TEN)
        m.commitInput()
        m.appendTyped("9")
        // The 9 is discarded, because stopping ends the edit without committing what was typed.
        m.stopEditing()
        assertEquals(0, BigDecimal.TEN.compareTo(m.decimalValue.optionalValue))
    }
}
