/*
 * Lets a view supply the shared stock detail view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail;

public interface StockDetailSharedViewModelProvider {
    public StockDetailSharedViewModel getSharedViewModel();
}
