package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.enums.PaymentReserveType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class PaymentReserveLabelMapper(private val lgView: YogaLayout) : (PaymentReserveType?) -> String? {
    override fun invoke(t: PaymentReserveType?): String? {
        // A null type yields a null label without using the context. The "labelContent" key is
        // passed to the lookup.
        val kindLabel: String? = t?.toEnumString(
                lgView.context,
                "labelContent"
        )
        return kindLabel
    }
}
