/*
 * Maps a balance response to the average acquisition price for one deposit account type, passing
 * null through.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.ViewGroup
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.enums.DepositAccType

internal class DepositAccAvPriceMapper(
    val accType: DepositAccType,
    val outer: AccountOtherInfoRowBuilder,
    val container: ViewGroup
) : (IQH02Response?) -> BigDecimal? {
    override fun invoke(response: IQH02Response?): BigDecimal? {
        // Null if the response or its detail for accType is missing.
        return response?.findDetail(accType)?.avPrice
    }
}
