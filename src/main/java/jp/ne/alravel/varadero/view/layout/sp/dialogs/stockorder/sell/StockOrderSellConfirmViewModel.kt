/*
 * Declares the sell-order confirmation view model, which is the shared stock-order confirmation
 * view model fixed to the stock sell view type.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell

import android.content.Context

import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmViewModel

import org.kodein.di.Kodein

class StockOrderSellConfirmViewModel(context : Context, kodein : Kodein) : StockOrderConfirmViewModel(context, kodein, OrderViewType.STOCK_SELL)
