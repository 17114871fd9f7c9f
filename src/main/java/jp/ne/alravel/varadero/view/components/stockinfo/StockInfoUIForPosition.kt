package jp.ne.alravel.varadero.view.components.stockinfo

/**
 * StockInfoUI for the Position screen.
 */
class StockInfoUIForPosition(vm: StockInfoPanelViewModel = StockInfoPanelViewModel())
    : BaseStockInfoUI<StockInfoPanelViewModel>(vm = vm, listMode = true, showQuoteType = true)
