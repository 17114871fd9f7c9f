/*
 * Base view model shared by the stock order cancel screens. Each subclass fixes its OrderViewType
 * through the constructor, which overrides the property declared in BaseStockOrderViewModel.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseStockOrderViewModel
import org.kodein.di.Kodein

abstract class StockOrderCancelViewModel(
        context: Context,
        kodein: Kodein,
        override val orderViewType: OrderViewType
) : BaseStockOrderViewModel(kodein)
