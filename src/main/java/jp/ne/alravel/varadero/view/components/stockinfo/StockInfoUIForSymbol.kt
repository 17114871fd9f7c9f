package jp.ne.alravel.varadero.view.components.stockinfo

/**
 * StockInfoUI for the symbol screen
 */
class StockInfoUIForSymbol(vm: StockInfoTabViewModel = StockInfoTabViewModel())
    : BaseStockInfoUI<StockInfoTabViewModel>(vm = vm, listMode = false, showQuoteType = false)
