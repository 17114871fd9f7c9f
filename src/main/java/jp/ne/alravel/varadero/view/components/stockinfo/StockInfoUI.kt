package jp.ne.alravel.varadero.view.components.stockinfo

/** The stock info panel of the order screens, under the name the chart entry screen uses. */
typealias StockInfoUI = StockInfoUIForOrder

/** The panel's view model, under the name the chart entry screen reads. */
val StockInfoUIForOrder.viewModel: StockInfoOrderViewModel get() = vm

/** Shows [price] as the panel's current price (see [BaseStockInfoViewModel.updatePrice]). */
fun BaseStockInfoViewModel.updateStockPrice(price: jp.ne.alravel.varadero.models.StockPrice) = updatePrice(price)
