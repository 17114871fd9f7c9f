/*
 * Confirmation view model for stock buy orders, which fixes the shared confirm model to
 * OrderViewType.STOCK_BUY.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmViewModel
import org.kodein.di.Kodein

class StockOrderBuyConfirmViewModel(context: Context, kodein: Kodein) :
    StockOrderConfirmViewModel(context, kodein, OrderViewType.STOCK_BUY)
