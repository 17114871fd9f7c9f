/*
 * Mapper that reads the nominal value from a balance detail, returning null for a missing detail.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.StockBalanceDetail

internal object SellAccountNominal : Function1<StockBalanceDetail?, BigDecimal?> {
    override fun invoke(detail: StockBalanceDetail?): BigDecimal? {
        // The safe call gives null both when detail is null and when its nominal is null.
        return detail?.nominal
    }
}
