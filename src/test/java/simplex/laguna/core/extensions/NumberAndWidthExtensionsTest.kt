/*
 * Checks `BigDecimal` helpers for price steps and comparisons, and the conversion of half-width
 * text to full width.
 */
package simplex.laguna.core.extensions

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NumberAndWidthExtensionsTest {

    @Test
    fun priceStepsRoundDownToTheUnitAndCompareByValue() {
        val unit = BigDecimal("0.5")
        assertEquals(0, BigDecimal("1234.5").roundToMultiple(unit).compareTo(BigDecimal("1234.5")))
        // 1234.7 rounds down to the 0.5 grid, giving 1234.5. `compareTo` ignores scale, where
        // `equals` would not.
        assertEquals(0, BigDecimal("1234.7").roundToMultiple(unit).compareTo(BigDecimal("1234.5")))
        assertTrue(BigDecimal("1234.7").isNotRoundToMultiple(unit))
        assertFalse(BigDecimal("1235.0").isNotRoundToMultiple(unit))
        // Trailing zeros do not count: 0.50 gives 1 and 100 gives 0.
        assertEquals(1, BigDecimal("0.50").getFractionDigits())
        assertEquals(0, BigDecimal("100").getFractionDigits())
        assertTrue(BigDecimal("0.00").isNullOrZero() && (null as BigDecimal?).isNullOrZero())
        assertFalse(BigDecimal("1.0").isLessThan(BigDecimal.ONE))
        assertTrue(BigDecimal("1.0").isLessThanOrEqualTo(BigDecimal.ONE))
    }

    @Test
    fun halfWidthTextBecomesFullWidth() {
        // Each half-width kana and its voicing mark become one full-width letter, and ASCII is
        // left as it is. `convertHalfToFull` below also widens ASCII and the space.
        assertEquals("ガギパ", "ｶﾞｷﾞﾊﾟ".halfToFullVoiced())
        assertEquals("ABC123", "ABC123".halfToFullVoiced())
        assertEquals("ＡＢＣ　７２０３ト", "ABC 7203ﾄ".convertHalfToFull())
    }
}
