/*
 * Reads the trigger price from an IQH78Element, returning null when the element is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element

internal object TriggerPriceGetter : (IQH78Element?) -> BigDecimal? {
    override fun invoke(value: IQH78Element?): BigDecimal? {
        return value?.triggerPrice
    }
}
