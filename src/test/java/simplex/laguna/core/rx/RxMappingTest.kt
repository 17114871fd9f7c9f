/*
 * Checks the Rx operators over `RxOptional` streams, comparing how each one treats an empty value.
 */
package simplex.laguna.core.rx

import io.reactivex.Observable
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

class RxMappingTest {

    @Test
    fun mapDefaultFillsEmptyValuesOnly() {
        // Non-empty values become their text and empty ones become the given default. With no
        // argument, an empty String becomes the shared placeholder.
        val texts = Observable.just(RxOptional(3), RxOptional<Int>(null)).mapDefault("-").toList().blockingGet()
        assertEquals(listOf("3", "-"), texts)

        val placeholder = Observable.just(RxOptional<String>(null)).mapDefault().blockingFirst()
        assertEquals(RxPlaceholder.INSTANCE.placeholder, placeholder)

        val flags = Observable.just(RxOptional(true), RxOptional<Boolean>(null))
        // Empty Booleans default to false unless a default is given.
        assertEquals(listOf(true, false), flags.mapDefault().toList().blockingGet())
        assertEquals(listOf(true, true), flags.mapDefault(true).toList().blockingGet())
    }

    @Test
    fun unwrapDropsEmptyValuesAndMapOptionKeepsThemEmpty() {
        val source = Observable.just(RxOptional("a"), RxOptional<String>(null), RxOptional("bc"))
        // `unwrap` drops the empty element, while `mapOption` keeps its slot empty (shown as -1).
        assertEquals(listOf("a", "bc"), source.unwrap().toList().blockingGet())
        assertEquals(
            listOf(1, -1, 2),
            source.mapOption { it.length }.map { it.value ?: -1 }.toList().blockingGet()
        )
        assertEquals(listOf(1, 2), source.mapNotNull { it.value?.length }.toList().blockingGet())
    }

    @Test
    fun numberFormatCutsDigitsAndUsesDefaultForEmpty() {
        val texts = Observable.just(RxOptional(BigDecimal("1234.5678")), RxOptional<BigDecimal>(null))
            .numberFormat(fractionDigits = 2, enableSignPlus = true, defaultString = "--")
            .toList().blockingGet()
        // The digits are cut, not rounded: 1234.5678 with 2 fraction digits gives 1,234.56, not
        // 1,234.57. The plus sign comes from `enableSignPlus`.
        assertEquals(listOf("+1,234.56", "--"), texts)
    }
}
