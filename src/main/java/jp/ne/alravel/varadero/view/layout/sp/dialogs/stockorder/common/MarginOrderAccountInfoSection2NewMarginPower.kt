/*
 * Reads newMarginPower from a response and yields null when either the response or that field is
 * null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH64Response
import kotlin.jvm.functions.Function1

object MarginOrderAccountInfoSection2NewMarginPower : Function1<IQH64Response?, BigDecimal?> {
    override fun invoke(dto: IQH64Response?): BigDecimal? {
        return dto?.newMarginPower
    }
}
