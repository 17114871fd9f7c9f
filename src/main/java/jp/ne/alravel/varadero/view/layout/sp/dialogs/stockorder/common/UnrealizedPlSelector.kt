/*
 * Reads the unrealized profit or loss from a balance detail, giving null when the detail is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.StockBalanceDetail

/** 含み損益 */
object UnrealizedPlSelector : (StockBalanceDetail?) -> BigDecimal? {
    override fun invoke(detail: StockBalanceDetail?): BigDecimal? {
        return detail?.unrealizedPL
    }
}
