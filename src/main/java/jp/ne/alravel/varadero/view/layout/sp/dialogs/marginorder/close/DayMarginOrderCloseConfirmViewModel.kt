/*
 * Day-trade variant of the margin close confirmation view model; all it adds is reporting itself
 * ready.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import org.kodein.di.Kodein

/**
 * 信用返済注文(デイ)確認画面ViewModel
 */
class DayMarginOrderCloseConfirmViewModel(
    context: Context,
    kodein: Kodein,
    orderViewType: OrderViewType
) : AbstractMarginOrderCloseConfirmViewModel(context, kodein, orderViewType) {
    /**
     * A constant true, so readiness never depends on loaded data.
     */
    override val isReady: Boolean
        get() = true
}
