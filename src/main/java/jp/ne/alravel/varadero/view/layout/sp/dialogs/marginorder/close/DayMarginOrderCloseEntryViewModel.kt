/*
 * Day-trade margin close entry view model that is always ready and exposes the base market
 * selection for the day-trade segment.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import org.kodein.di.Kodein

/**
 * 信用返済注文(デイ)注文画面ViewModel
 */
open class DayMarginOrderCloseEntryViewModel(
    context: Context,
    kodein: Kodein,
    orderViewType: OrderViewType
) : AbstractMarginOrderCloseEntryViewModel(context, kodein, orderViewType) {

    override val isReady: Boolean
        get() = true
    /**
     * Overrides the inherited property with the constructor argument as passed.
     */
    override val orderViewType: OrderViewType = orderViewType

    /** The market chosen for the day-trade close (the market selector). */
    val orderMarketType get() = marketTypeSelect
}
