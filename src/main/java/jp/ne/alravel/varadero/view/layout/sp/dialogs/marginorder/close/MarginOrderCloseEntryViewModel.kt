/*
 * Standard margin close entry view model; its only override is the order view type, set to the
 * value given at construction.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import org.kodein.di.Kodein

open class MarginOrderCloseEntryViewModel(
    context: Context,
    kodein: Kodein,
    orderViewType: OrderViewType
) : AbstractMarginOrderCloseEntryViewModel(context, kodein, orderViewType) {

    override val orderViewType: OrderViewType = orderViewType
}
