/*
 * Reads the correct reserve price from an IQH78Element, yielding null when the element itself is
 * null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element

internal object CorrectReservePriceGetter : (IQH78Element?) -> BigDecimal? {
    override fun invoke(value: IQH78Element?) =
            value?.correctReservePrice
}
