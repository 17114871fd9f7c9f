package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.ViewGroup

// Intentionally adds nothing to the row.
internal object TradeInfoEmptyBlock : (ViewGroup) -> Unit {
    /**
     * Leaves the row untouched, for callers that require a block builder.
     */
    override fun invoke(row: ViewGroup) {
    }
}
