/*
 * Plain JUnit tests, with no Robolectric runner, of Validator over an optionalDecimalSubject
 * target: each test adds rules to the target that addTarget returns, then calls validate(), whose
 * result follows the subject's current value.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import java.math.BigDecimal
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.validation.Validator

/**
 * The chart entry's price limits are inclusive, a missing price fails them, and a rule with a
 * condition is skipped while its condition is false (a market order has no price to check).
 */
class ChartEntryValidationTest {

    @Test
    fun limitsAreInclusiveAndAMissingPriceFails() {
        // Created with no value, so the first validate() checks a missing price.
        val price = optionalDecimalSubject()
        val validator = Validator()
        validator.addTarget(price, "price").apply {
            addUpperLimitValidation(this, "upper", "too high", BigDecimal(1000))
            addLowerLimitValidation(this, "lower", "too low", BigDecimal(500))
        }
        assertFalse(validator.validate())
        // 1000 equals the upper limit and 500 the lower one, so both pass; 1001 and 499, one past
        // each limit, fail.
        price.onNextOptional(BigDecimal(1000))
        assertTrue(validator.validate())
        price.onNextOptional(BigDecimal(500))
        assertTrue(validator.validate())
        price.onNextOptional(BigDecimal(1001))
        assertFalse(validator.validate())
        price.onNextOptional(BigDecimal(499))
        assertFalse(validator.validate())
    }

    @Test
    fun aConditionalLimitIsSkippedWhileItsConditionIsFalse() {
        // 2000 is above the limit of 1000, so only the condition decides the result.
        val price = optionalDecimalSubject(BigDecimal(2000))
        var limitOrder = false
        val validator = Validator()
        validator.addTarget(price, "price").apply {
            // The trailing lambda is read on each validate(), not when the rule is added, so
            // setting limitOrder later turns the rule on.
            addUpperLimitValidation(this, "upper", "too high", BigDecimal(1000)) { limitOrder }
        }
        assertTrue(validator.validate())
        limitOrder = true
        assertFalse(validator.validate())
    }

    @Test
    fun thePriceUnitRuleWithoutAStockLeavesThePriceToTheOtherRules() {
        val price = optionalDecimalSubject(BigDecimal(1000))
        val validator = Validator()
        validator.addTarget(price, "price").apply {
            // The two nulls leave the rule without a stock; the price 1000 still passes.
            addPriceUnitValidation(this, "unit", "off the price unit", null, null)
        }
        assertTrue(validator.validate())
    }
}
