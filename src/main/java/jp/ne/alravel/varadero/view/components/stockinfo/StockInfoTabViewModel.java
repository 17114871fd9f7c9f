package jp.ne.alravel.varadero.view.components.stockinfo;

/**
 * 銘柄情報 板タブViewModel
 */
public final class StockInfoTabViewModel extends BaseStockInfoViewModel {

}
