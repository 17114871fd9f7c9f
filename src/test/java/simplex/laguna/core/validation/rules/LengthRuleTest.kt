/*
 * Checks `LengthRule.matches` at the edges of its inclusive bounds and with null input.
 */
package simplex.laguna.core.validation.rules

import org.junit.Assert.assertEquals
import org.junit.Test

class LengthRuleTest {

    /**
     * The message builder returns an empty string, because only `matches` is tested.
     */
    private val rule = LengthRule({ _, _ -> "" }, null, null)

    @Test
    fun boundsAreInclusiveAndNullNeedsAllowNull() {
        val param = LengthValidationParam(2, 5, allowNull = false)
        assertEquals(
            listOf(false, true, true, false),
            listOf("a", "ab", "abcde", "abcdef").map { rule.matches(it, param) }
        )
        assertEquals(false, rule.matches(null, param))
        assertEquals(true, rule.matches(null, LengthValidationParam(2, 5, allowNull = true)))
        // A value that is not a String fails, as does a missing param.
        assertEquals(false, rule.matches(12, param))
        assertEquals(false, rule.matches("abc", null))
    }
}
