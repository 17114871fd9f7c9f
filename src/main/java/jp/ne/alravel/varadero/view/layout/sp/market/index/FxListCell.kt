package jp.ne.alravel.varadero.view.layout.sp.market.index

import android.content.Context

import jp.ne.alravel.varadero.view.components.market.FxInfoUI
import jp.ne.alravel.varadero.view.components.market.FxInfoViewModel
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoUI
import jp.ne.alravel.varadero.view.components.symbolprice.FxListCellModel

/**
 * FXの詳細リストセル
 */
class FxListCell(context: Context): BaseMarketIndexListCell<FxInfoViewModel, FxListCellModel>(context) {

    /**
     * 銘柄情報 UI を生成する
     * @return [MarketSymbolInfoUI] UI
     */
    override fun createSymbolInfoUi(): MarketSymbolInfoUI<FxInfoViewModel> = FxInfoUI(FxInfoViewModel())
}
