/*
 * Gives stock order correction its own view model type; every argument passes straight to the base
 * class.
 */
package jp.ne.alravel.varadero.stockorder.correct

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.BaseOrderCorrectEntryViewModel
import org.kodein.di.Kodein

class StockOrderCorrectEntryViewModel(
    context: Context, kodein: Kodein, orderViewType: OrderViewType
) : BaseOrderCorrectEntryViewModel(
    context, kodein, orderViewType
)
