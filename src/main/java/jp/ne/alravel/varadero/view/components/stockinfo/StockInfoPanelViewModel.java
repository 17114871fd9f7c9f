package jp.ne.alravel.varadero.view.components.stockinfo;

/**
 * 銘柄情報パネルViewModel
 */
public final class StockInfoPanelViewModel extends BaseStockInfoViewModel {

}
