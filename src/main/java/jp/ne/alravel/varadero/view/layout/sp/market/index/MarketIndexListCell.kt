/*
 * Supplies the market index list cell by giving the shared base cell a MarketIndexInfoUI built on
 * a fresh MarketIndexInfoViewModel.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.index

import android.content.Context

import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoUI
import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoViewModel
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoUI
import jp.ne.alravel.varadero.view.components.symbolprice.MarketIndexListCellModel

class MarketIndexListCell(context: Context) : BaseMarketIndexListCell<MarketIndexInfoViewModel, MarketIndexListCellModel>(context) {
  /**
   * Each call creates a new view model, so cells never share symbol-info state.
   */
  override fun createSymbolInfoUi(): MarketSymbolInfoUI<MarketIndexInfoViewModel> =
    MarketIndexInfoUI(MarketIndexInfoViewModel())

}
