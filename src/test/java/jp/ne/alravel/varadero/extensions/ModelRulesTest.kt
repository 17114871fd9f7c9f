/*
 * Runs under Robolectric because the amount formatter takes a Context and the last test lays out a
 * real ScrollView; each test calls one rule, parser or formatter directly with hand-made input.
 */
package jp.ne.alravel.varadero.extensions

import org.robolectric.RuntimeEnvironment
import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import jp.ne.alravel.varadero.extensions.StringParsers.parseDateWithTime
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal
import jp.ne.alravel.varadero.extensions.StringParsers.toBooleanOr
import jp.ne.alravel.varadero.utils.AmountFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.validation.FieldValidation

/** Validation and formatting rules of the models' extension and utility packages. */
@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    @Test
    fun halfTextRuleAcceptsAsciiOnlyAndSkipsEmptyOrDisabled() {
        val field = FieldValidation(optionalSubject<String>(), "tradePin")
        var enabled = true
        // The enabled lambda reads a local var, so flipping it later changes what the validator
        // returns without adding the rule again.
        field.addHalfTextValidation("tradePinHalfText", "half-width only") { enabled }
        val rule = field.rules.single()

        // Letters, digits, hyphen, tilde and space pass; full-width letters and digits fail, while
        // empty and null input both pass.
        assertTrue(rule.matches("Ab1-~ ", null))
        assertFalse(rule.matches("ａｂ１", null))
        assertTrue(rule.matches("", null))
        assertTrue(rule.matches(null, null))
        assertEquals("half-width only", rule.buildMessage()("x", null))
        // The validator returns whatever the enabled lambda gives, which is why it turns false
        // once enabled is cleared.
        assertTrue(rule.validator!!(null))
        enabled = false
        assertFalse(rule.validator!!(null))
    }

    @Test
    fun gatewayStringsParseToDecimalsFlagsAndDates() {
        // Grouping commas are dropped, an empty string gives null, and a null string falls back to
        // the given default.
        assertEquals(BigDecimal("1234.5"), "1,234.5".parseDecimal())
        assertNull("".parseDecimal())
        assertTrue("1".toBooleanOr(false))
        assertFalse("0".toBooleanOr(true))
        assertTrue(null.toBooleanOr(true))
        // A four-digit time is padded to seconds; an unknown time length gives no date.
        assertEquals("20240131".parseDateWithTime("093000"), "20240131".parseDateWithTime("0930"))
        assertNull("20240131".parseDateWithTime("093"))
    }

    @Test
    fun tenThousandYenAmountsRoundOnTheNextDigitOnly() {
        val context = RuntimeEnvironment.getApplication()
        val unit = " ten-thousand yen"
        // 123456789 yen is 12345.6789 ten-thousand yen, which HALF_UP at one digit turns into
        // 12,345.7.
        assertEquals("12,345.7$unit", AmountFormatter.formatWithScale(context, BigDecimal("123456789"), 1, RoundingMode.HALF_UP))
        // 12344.2500001 is cut to 12344.25 first, so HALF_DOWN sees an exact half and rounds down.
        assertEquals("12,344.2$unit", AmountFormatter.formatWithScale(context, BigDecimal("123442500.001"), 1, RoundingMode.HALF_DOWN))
        // 125000 yen is 12.5 ten-thousand yen and comes out as 12, so the default form keeps no
        // decimals and an exact half does not round up.
        assertEquals("12$unit", AmountFormatter.formatTenThousandYen(context, BigDecimal("125000")))
        assertNull(AmountFormatter.formatTenThousandYen(context, null))
    }

    @Test
    fun scrollContentGrowsSoTheSegmentCanReachTheTop() {
        val scroll = android.widget.ScrollView(RuntimeEnvironment.getApplication())
        scroll.layout(0, 0, 100, 400)
        // The view is 400 tall: content 500 with the segment at 200 gives 600, which is 200 plus
        // 400, so the segment can scroll to the top; content 900 with the segment at 100 already
        // reaches 500 and stays 900.
        assertEquals(600f, scroll.calculateSegmentBoundOffset(500, 200f))
        assertEquals(900f, scroll.calculateSegmentBoundOffset(900, 100f))
        // With no segment view the bound is just the content height.
        assertEquals(500f, segmentTabBoundY(scroll, 500, null))
    }
}
